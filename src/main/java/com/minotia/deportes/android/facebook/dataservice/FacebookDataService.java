/*
 * Contract for the Facebook operations the app uses. Login and link posting go through dialogs
 * that report to a Facebook.DialogListener. A saved session can be restored from a token and its
 * expiry, and the signed-in user's name can be fetched.
 */
package com.minotia.deportes.android.facebook.dataservice;

import android.app.Activity;

import com.facebook.android.Facebook;
import com.minotia.deportes.android.common.dto.Token;
import com.minotia.deportes.android.common.exception.DataServiceException;

public interface FacebookDataService {

	/**
	 * Abre el dialogo de inicio de sesion con los permisos de la aplicacion. Al completarse, el
	 * listener recibe access_token y expires_in.
	 */
	public void login(Activity activity, Facebook.DialogListener listener) throws DataServiceException;

	/**
	 * Abre el dialogo de publicacion de un link en el muro del usuario.
	 */
	public void postLink(Activity activity, String link, String picture, String name, String caption,
			String description, String message, Facebook.DialogListener listener) throws DataServiceException;

	/**
	 * Usa un token y su expiracion guardados.
	 *
	 * @return true si la sesion es valida.
	 */
	public boolean authentify(Token token, long expires);

	/**
	 * FacebookTask calls this only after authentify has returned true.
	 */
	public String getUserName() throws DataServiceException;
}
