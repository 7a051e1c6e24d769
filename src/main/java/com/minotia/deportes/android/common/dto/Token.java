/*
 * Two strings fixed in the constructor with no setters, so a changed token needs a new instance.
 */
package com.minotia.deportes.android.common.dto;

/**
 * Token de OAuth: el token y su secreto.
 */
public class Token {

	private String token;
	private String secret;

	public Token(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}
}
