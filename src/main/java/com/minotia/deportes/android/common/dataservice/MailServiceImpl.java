/*
 * Implements the empty MailService and keeps the five settings from its constructor as plain
 * strings, with no parsing or checks, so ports and flags stay text.
 */
package com.minotia.deportes.android.common.dataservice;

public final class MailServiceImpl implements MailService {

	private String mailHost;
	private String mailHostPort;
	private String mailHostDsfPort;
	private String mailDebuggable;
	private String mailAuth;

	public MailServiceImpl(String mailHost, String mailHostPort, String mailHostDsfPort, String mailDebuggable,
			String mailAuth) {
		this.mailHost = mailHost;
		this.mailHostPort = mailHostPort;
		this.mailHostDsfPort = mailHostDsfPort;
		this.mailDebuggable = mailDebuggable;
		this.mailAuth = mailAuth;
	}
}
