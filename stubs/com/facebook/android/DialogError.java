/*
 * Stand-in for the old Facebook Android SDK, a sign-in service that can't be had here: an error of
 * a Facebook dialog.
 */
package com.facebook.android;

public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public DialogError(String message, Throwable cause) {
		super(message, cause);
	}
}
