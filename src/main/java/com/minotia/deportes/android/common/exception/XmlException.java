/*
 * Checked exception that only wraps a cause, whose toString becomes its message.
 */
package com.minotia.deportes.android.common.exception;

public class XmlException extends Exception {

	private static final long serialVersionUID = 1L;

	public XmlException(Throwable cause) {
		super(cause);
	}
}
