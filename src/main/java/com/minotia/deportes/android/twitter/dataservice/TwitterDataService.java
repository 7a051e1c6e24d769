/*
 * Defines the OAuth login steps and posting against Twitter. A session comes either from
 * retrieveRequestToken followed by authorize, or from authentify with a stored token.
 * getAccessToken exposes the token that authorize obtains, so it can be kept and passed to
 * authentify later.
 */
package com.minotia.deportes.android.twitter.dataservice;

import com.minotia.deportes.android.common.dto.Token;
import com.minotia.deportes.android.common.exception.DataServiceException;

public interface TwitterDataService {

	/**
	 * Pide un request token.
	 *
	 * @return la URL de la pagina de autorizacion para ese token.
	 */
	public String retrieveRequestToken() throws DataServiceException;

	/**
	 * Cambia el request token por un access token con el verifier de la pagina de autorizacion.
	 */
	public boolean authorize(String oauthVerifier) throws DataServiceException;

	/**
	 * @return el access token obtenido en authorize, o null si no lo hay.
	 */
	public Token getAccessToken();

	/**
	 * Usa un access token guardado.
	 *
	 * @return true si hay un token que usar.
	 */
	public boolean authentify(Token token);

	public String getUserName() throws DataServiceException;

	public boolean tweet(String text) throws DataServiceException;
}
