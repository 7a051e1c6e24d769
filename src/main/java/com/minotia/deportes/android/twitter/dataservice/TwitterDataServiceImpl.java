/*
 * Carries out the Twitter steps over one twitter4j client built from the consumer key and secret.
 * retrieveRequestToken keeps the request token in a field and authorize consumes it, so both must
 * run on the same instance and in that order. authorize and authentify both store the access token
 * that getAccessToken hands out as a Token. Every TwitterException is wrapped as
 * DataServiceException.
 */
package com.minotia.deportes.android.twitter.dataservice;

import com.minotia.deportes.android.common.dto.Token;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.Log;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter con twitter4j y OAuth 1.0a. Las direcciones del API son las de twitter4j, que sus
 * propiedades de sistema (twitter4j.restBaseURL, twitter4j.oauth.*URL) pueden cambiar.
 */
public class TwitterDataServiceImpl implements TwitterDataService {

	private static final String LOG_TAG = TwitterDataServiceImpl.class.getName();

	private Twitter twitter;
	/**
	 * Sent with each request-token call, so the authorization page returns to this URL.
	 */
	private String callbackUrl;
	private RequestToken requestToken;
	private AccessToken accessToken;

	public TwitterDataServiceImpl(String consumerKey, String consumerSecret, String callbackUrl, boolean debug) {
		this.callbackUrl = callbackUrl;
		ConfigurationBuilder configurationBuilder = new ConfigurationBuilder().setDebugEnabled(debug)
				.setOAuthConsumerKey(consumerKey).setOAuthConsumerSecret(consumerSecret);
		this.twitter = new TwitterFactory(configurationBuilder.build()).getInstance();
	}

	@Override
	public String retrieveRequestToken() throws DataServiceException {
		try {
			// Replaces any earlier request token, so authorize always uses the most recent one.
			requestToken = twitter.getOAuthRequestToken(callbackUrl);
			return requestToken.getAuthorizationURL();
		} catch (TwitterException e) {
			throw new DataServiceException(e);
		}
	}

	@Override
	public boolean authorize(String oauthVerifier) throws DataServiceException {
		try {
			accessToken = twitter.getOAuthAccessToken(requestToken, oauthVerifier);
			return accessToken != null;
		} catch (TwitterException e) {
			throw new DataServiceException(e);
		}
	}

	@Override
	public Token getAccessToken() {
		// Builds a new Token on every call from the stored token and secret; it is null until an
		// access token has been stored.
		return (accessToken == null) ? null : new Token(accessToken.getToken(), accessToken.getTokenSecret());
	}

	@Override
	public boolean authentify(Token token) {
		// Installs the given token on the client without making any network call, and always
		// returns true.
		accessToken = new AccessToken(token.getToken(), token.getSecret());
		twitter.setOAuthAccessToken(accessToken);
		return true;
	}

	@Override
	public String getUserName() throws DataServiceException {
		try {
			// Asks Twitter to verify the current credentials and returns that account's screen
			// name.
			return twitter.verifyCredentials().getScreenName();
		} catch (TwitterException e) {
			throw new DataServiceException(e);
		}
	}

	@Override
	public boolean tweet(String text) throws DataServiceException {
		try {
			Log.d(LOG_TAG, "Tweet: " + text);
			// Success means updateStatus returned a status object.
			return twitter.updateStatus(text) != null;
		} catch (TwitterException e) {
			throw new DataServiceException(e);
		}
	}
}
