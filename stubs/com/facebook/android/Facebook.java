/*
 * Stand-in for the old Facebook Android SDK, a sign-in service that can't be had here: only the
 * members this app calls. Its login dialog completes at once with an access token it issues, and
 * an expiry: "0" (never) when offline_access is asked, else an hour. With a valid session, "me"
 * answers a user and the feed dialog completes with a post_id; without one, both answer an error.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class Facebook {

	private static final String LOG_TAG = "Facebook";
	private static final long SESSION_SECONDS = 3600;

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public interface DialogListener {

		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		boolean offline = Arrays.asList(permissions).contains("offline_access");
		setAccessToken(appId + "|" + UUID.randomUUID());
		setAccessExpires(offline ? 0 : System.currentTimeMillis() + SESSION_SECONDS * 1000);

		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", offline ? "0" : String.valueOf(SESSION_SECONDS));
		listener.onComplete(values);
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		if (!isSessionValid()) {
			listener.onFacebookError(new FacebookError("Error validating access token"));
			return;
		}
		// This stub opens no web dialog: it logs the action and its parameters under the tag
		// Facebook and completes at once. The real SDK shows the dialog to the user.
		Log.i(LOG_TAG, action + " posted: " + parameters);
		Bundle values = new Bundle();
		values.putString("post_id", UUID.randomUUID().toString());
		listener.onComplete(values);
	}

	/**
	 * The graph object at the path, as JSON text.
	 */
	public String request(String graphPath) throws IOException {
		if (!isSessionValid() || !"me".equals(graphPath)) {
			return "{\"error\":{\"type\":\"OAuthException\",\"message\":\"Invalid request: " + graphPath + "\"}}";
		}
		return "{\"id\":\"1\",\"name\":\"Lector Deportes\"}";
	}

	public void setAccessToken(String token) {
		this.accessToken = token;
	}

	public void setAccessExpires(long time) {
		this.accessExpires = time;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}
}
