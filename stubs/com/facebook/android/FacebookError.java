/*
 * Stand-in for the old Facebook Android SDK, a sign-in service that can't be had here: an error
 * that Facebook answers.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
