/*
 * Checked exception that only wraps a cause, whose toString becomes its message.
 */
package com.minotia.deportes.android.common.exception;

public class NetworkException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetworkException(Throwable cause) {
		super(cause);
	}
}
