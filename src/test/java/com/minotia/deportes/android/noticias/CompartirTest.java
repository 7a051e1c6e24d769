/*
 * Tests of sharing a news item from its detail screen on Twitter and Facebook, plus the shortening
 * of long tweets. For Twitter, the share menu opens a TwitterDialog with a WebView. Robolectric's
 * WebView loads no pages, so the test fetches the authorization page itself, reads the redirect
 * callback and hands it to the dialog's WebViewClient. The steps the screen went through are then
 * rebuilt from ShadowLog by pasos(), and the tweet is read from the server's record. For Facebook,
 * the test checks the token and expiry kept in the app's shared preferences and the parameters
 * that the Facebook stub logs for each post.
 */
package com.minotia.deportes.android.noticias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.webkit.WebView;

import com.minotia.deportes.android.PruebaApp;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.application.TdaApp;
import com.minotia.deportes.android.common.widgets.TwitterDialog;
import com.minotia.deportes.android.noticias.activity.NoticiasDetalleActivity;
import com.minotia.deportes.android.noticias.activity.NoticiasDetalleHelper;
import com.minotia.deportes.android.noticias.dto.NewsDto;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class CompartirTest extends PruebaApp {

	/**
	 * Match the title and description of the first item in the server's news list, which
	 * abrirDetalle(0) opens.
	 */
	private static final String TITULO = "Selección Mexicana anuncia su convocatoria";
	private static final String DESCRIPCION = "El técnico nombró a 23 jugadores para la eliminatoria.";

	@Test
	public void twitterAutorizaUnaVezYPublicaElTituloLaDescripcionYLaUrlCorta() throws Exception {
		NoticiasDetalleActivity detalle = abrirDetalle(0);
		// The tweet count before this test shares anything. The new tweet is then read at index
		// antes, and after two shares the total must be antes + 2.
		int antes = servidor.getTweets().size();

		NoticiasDetalleActivityTest.compartirCon(detalle, R.string.lbl_twitter_option);
		esperar(() -> ShadowDialog.getLatestDialog() instanceof TwitterDialog);
		TwitterDialog autorizacion = (TwitterDialog) ShadowDialog.getLatestDialog();
		WebView webView = (WebView) autorizacion.findViewById(R.id.webview);
		// el navegador sigue la pagina de autorizacion hasta el callback
		HttpURLConnection pagina = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
		// Redirects are turned off so that the Location header, the app's callback URL, can be
		// read instead of followed.
		pagina.setInstanceFollowRedirects(false);
		String callback = pagina.getHeaderField("Location");
		assertTrue(callback.startsWith("tda://noticias_twitter?"));
		// un ancla simple en el callback no impide leer sus parametros
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback + "#inicio");
		esperarPublicacion();

		// The first share checks for a user, gets a request token, authorizes, checks the user
		// again and tweets.
		assertEquals(Arrays.asList("getUserName", "retrieveRequestToken", "authorize", "getUserName", "tweet"), pasos());
		String tweet = servidor.getTweets().get(antes);
		// A tweet must fit in 140 characters: title, " | ", description, " | ", then a short URL
		// under SERVIDOR/s/.
		assertTrue(tweet.length() <= 140);
		assertTrue(tweet.startsWith(TITULO + " | " + DESCRIPCION + " | " + SERVIDOR + "/s/"));

		// con el token guardado se publica sin volver a autorizar
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Clears the log so that pasos() lists only the steps of the second share.
		ShadowLog.clear();
		NoticiasDetalleActivityTest.compartirCon(detalle, R.string.lbl_twitter_option);
		esperarPublicacion();
		// With a token already saved, the second share skips the request token and authorization
		// steps.
		assertEquals(Arrays.asList("getUserName", "tweet"), pasos());
		assertEquals(antes + 2, servidor.getTweets().size());
	}

	@Test
	public void twitterSinServidorMuestraElDialogoDeErrorDeAcceso() {
		NoticiasDetalleActivity detalle = abrirDetalle(0);
		detenerServidor();

		NoticiasDetalleActivityTest.compartirCon(detalle, R.string.lbl_twitter_option);

		esperar(() -> mensajeDeDialogo() != null);
		assertEquals(recurso(R.string.lbl_dialog_data_access_error), mensajeDeDialogo());
	}

	@Test
	public void elTweetLargoSeAbreviaA140ConservandoLaUrlCorta() throws Exception {
		NewsDto noticia = new NewsDto();
		noticia.setTitulo(TITULO);
		// With the description tripled, the text runs well past 140 characters: 42 title
		// characters, plus 3 for " | ", plus 3×54+2 = 164 description characters comes to 209
		// before the URL. The text must therefore be cut.
		noticia.setDescripcion(DESCRIPCION + " " + DESCRIPCION + " " + DESCRIPCION);
		noticia.setUrlNoticia(SERVIDOR + "/noticias/larga.html");
		// The activity is opened only to reach TdaApp and its URL-shortening service;
		// getTextToTweet is then called directly.
		TdaApp app = (TdaApp) abrirNoticias().getApplication();

		String tweet = NoticiasDetalleHelper.getTextToTweet(noticia, app.getUrlShorteningDataService());

		assertEquals(140, tweet.length());
		// The cut description ends in "..." that sits right against the short URL, with no
		// separator between them.
		assertTrue(tweet.matches(TITULO + " \\| El técnico.*\\.\\.\\." + SERVIDOR + "/s/\\w+"));
	}

	@Test
	public void facebookIniciaSesionUnaVezYPublicaElLink() {
		NoticiasDetalleActivity detalle = abrirDetalle(0);
		SharedPreferences preferencias = ((TdaApp) detalle.getApplication()).getAppSharedPreferences();

		NoticiasDetalleActivityTest.compartirCon(detalle, R.string.lbl_facebook_option);
		esperarPublicacion();

		String token = preferencias.getString(NoticiasDetalleHelper.PREF_KEY_FACEBOOK_TOKEN_TOKEN, null);
		assertNotNull(token);
		// The stub answers expires_in "0" only when offline_access is asked for, so this checks
		// that the app asks for it.
		assertEquals("0", preferencias.getString(NoticiasDetalleHelper.PREF_KEY_FACEBOOK_EXPIRES, null));
		// The stub logs each feed post under the tag Facebook as the action and its parameters;
		// the first entry is the first post.
		String publicado = ShadowLog.getLogsForTag("Facebook").get(0).msg;
		assertTrue(publicado.contains("link=" + SERVIDOR + "/noticias/1.html"));
		assertTrue(publicado.contains("name=" + TITULO));
		assertTrue(publicado.contains("description=" + DESCRIPCION));

		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		NoticiasDetalleActivityTest.compartirCon(detalle, R.string.lbl_facebook_option);
		esperarPublicacion();
		// The token is unchanged. A new authorize call would have stored a new random token, so
		// the second share reused the saved session.
		assertEquals(token, preferencias.getString(NoticiasDetalleHelper.PREF_KEY_FACEBOOK_TOKEN_TOKEN, null));
		assertEquals(2, ShadowLog.getLogsForTag("Facebook").size());
	}

	/**
	 * Fails unless the dialog that appears shows the social-sent success message; an error dialog
	 * fails the assertion.
	 */
	private static void esperarPublicacion() {
		esperar(() -> mensajeDeDialogo() != null);
		assertEquals(recurso(R.string.lbl_dialog_social_sent_success), mensajeDeDialogo());
	}

	/** Los pasos de Twitter cuyo resultado recibio la pantalla, en orden. */
	private static List<String> pasos() {
		List<String> pasos = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(NoticiasDetalleActivity.class.getName())) {
			if (item.msg.contains("Regresando desde ")) {
				// Keeps the method name between "desde " (6 characters) and "()". For example,
				// "Regresando desde tweet()" gives "tweet".
				pasos.add(item.msg.substring(item.msg.indexOf("desde ") + 6, item.msg.indexOf("()")));
			}
		}
		return pasos;
	}
}
