/*
 * Runs one Twitter step in the background and keeps its outcome in a field that the caller reads
 * after the run. The method code passed at construction chooses the step. Each extra constructor
 * supplies the input that one step needs: the news constructor serves step 3 and the verifier
 * constructor serves step 2. Only the result field of the chosen step is ever written, so the
 * others stay null or false. Every result getter calls verificarResultado before it returns its
 * field.
 */
package com.minotia.deportes.android.noticias.task;

import android.content.Context;

import com.minotia.deportes.android.common.dataservice.UrlShorteningDataService;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.task.BaseTask;
import com.minotia.deportes.android.noticias.activity.NoticiasDetalleHelper;
import com.minotia.deportes.android.noticias.dto.NewsDto;
import com.minotia.deportes.android.twitter.dataservice.TwitterDataService;

/**
 * Un paso de la publicacion en Twitter, segun su codigo de metodo: 0 obtiene el nombre del usuario
 * (con el token guardado, si lo hay), 1 pide el request token, 2 autoriza con el verifier y 3
 * publica la noticia.
 */
public class TwitterTask extends BaseTask {

	private TwitterDataService twitterDataService;
	private UrlShorteningDataService urlShorteningDataService;
	/**
	 * A code outside 0 to 3 matches no case in ejecutar, so nothing runs and every result keeps
	 * its default value.
	 */
	private int method;
	private NewsDto news;
	private String oauthVerifier;

	private String userName;
	private String requestToken;
	private boolean authorizeSuccess;
	private boolean tweetSuccess;

	public TwitterTask(Context context, TwitterDataService twitterDataService, String action, int method) {
		super(action, context);
		this.twitterDataService = twitterDataService;
		this.method = method;
	}

	public TwitterTask(Context context, TwitterDataService twitterDataService,
			UrlShorteningDataService urlShorteningDataService, String action, int method, NewsDto news) {
		this(context, twitterDataService, action, method);
		this.urlShorteningDataService = urlShorteningDataService;
		this.news = news;
	}

	public TwitterTask(Context context, TwitterDataService twitterDataService, String action, int method,
			String oauthVerifier) {
		this(context, twitterDataService, action, method);
		this.oauthVerifier = oauthVerifier;
	}

	@Override
	protected void ejecutar(String... params) throws DataServiceException {
		switch (method) {
			case 0:
				// authentifyOnTwitter decides whether a name is fetched at all. A false result
				// stores the empty string rather than null, so a run without a session can be told
				// apart from a task that never ran, which leaves null.
				userName = NoticiasDetalleHelper.authentifyOnTwitter(getContext(), twitterDataService)
						? twitterDataService.getUserName() : "";
				break;
			case 1:
				requestToken = twitterDataService.retrieveRequestToken();
				break;
			case 2:
				// oauthVerifier is set only by the constructor that takes a String verifier; with
				// any other constructor, null is passed here.
				authorizeSuccess = twitterDataService.authorize(oauthVerifier);
				break;
			case 3:
				String tweet = NoticiasDetalleHelper.getTextToTweet(news, urlShorteningDataService);
				// A null text short-circuits the &&, so nothing is sent and tweetSuccess stays
				// false. news and urlShorteningDataService are set only by the six-argument
				// constructor.
				tweetSuccess = (tweet != null) && twitterDataService.tweet(tweet);
				break;
		}
	}

	public int getMethod() {
		return method;
	}

	public String getUserName() throws DataServiceException {
		verificarResultado();
		return userName;
	}

	public String getRequestToken() throws DataServiceException {
		verificarResultado();
		return requestToken;
	}

	public boolean isAuthorizeSuccess() throws DataServiceException {
		verificarResultado();
		return authorizeSuccess;
	}

	public boolean isTweetSuccess() throws DataServiceException {
		verificarResultado();
		return tweetSuccess;
	}
}
