/*
 * Checked exception that only wraps a cause, whose toString becomes its message.
 */
package com.minotia.deportes.android.common.exception;

public class DataServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataServiceException(Throwable cause) {
		super(cause);
	}
}
