/*
 * Implements the Facebook operations on one SDK Facebook object created from the app key, so a
 * session set by login or authentify is shared by later posts and graph requests. postLink packs
 * its arguments into a Bundle for the feed dialog. getUserName reads the name field from the JSON
 * returned for the me graph request. SDK, I/O and JSON failures are turned into
 * DataServiceException.
 */
package com.minotia.deportes.android.facebook.dataservice;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.minotia.deportes.android.common.dto.Token;
import com.minotia.deportes.android.common.exception.DataServiceException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook con su SDK de Android: inicio de sesion, publicacion de links con el dialogo "feed" y
 * el nombre del usuario desde el grafo.
 */
public class FacebookDataServiceImpl implements FacebookDataService {

	private static final String GRAPH_ME = "me";
	private static final String DIALOG_FEED = "feed";

	private Facebook facebook;
	private String[] permissions;

	public FacebookDataServiceImpl(String appKey, String[] permissions) {
		this.facebook = new Facebook(appKey);
		this.permissions = permissions;
	}

	@Override
	public void login(Activity activity, Facebook.DialogListener listener) {
		// Uses the permissions array given to the constructor; the result arrives asynchronously
		// through the listener.
		facebook.authorize(activity, permissions, listener);
	}

	@Override
	public void postLink(Activity activity, String link, String picture, String name, String caption,
			String description, String message, Facebook.DialogListener listener) {
		Bundle params = new Bundle();
		params.putString("link", link);
		params.putString("picture", picture);
		params.putString("name", name);
		params.putString("caption", caption);
		params.putString("description", description);
		params.putString("message", message);
		// The Bundle keys are the feed dialog's parameter names; the listener receives the outcome
		// asynchronously.
		facebook.dialog(activity, DIALOG_FEED, params, listener);
	}

	/**
	 * @param expires el momento en que expira el token, en milisegundos; 0 si no expira.
	 */
	@Override
	public boolean authentify(Token token, long expires) {
		// Token and expiry are set on the shared Facebook object before isSessionValid is asked,
		// so a true result leaves the session ready for getUserName.
		facebook.setAccessToken(token.getToken());
		facebook.setAccessExpires(expires);
		return facebook.isSessionValid();
	}

	@Override
	public String getUserName() throws DataServiceException {
		try {
			JSONObject me = new JSONObject(facebook.request(GRAPH_ME));
			// An error object in the reply becomes a FacebookError carrying its message, wrapped
			// in DataServiceException.
			if (me.has("error")) {
				throw new DataServiceException(new FacebookError(me.getJSONObject("error").optString("message")));
			}
			// optString returns an empty string when the reply has no name field.
			return me.optString("name");
		} catch (IOException e) {
			throw new DataServiceException(e);
		} catch (JSONException e) {
			throw new DataServiceException(e);
		}
	}
}
