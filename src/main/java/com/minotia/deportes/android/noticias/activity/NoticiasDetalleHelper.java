package com.minotia.deportes.android.noticias.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dataservice.UrlShorteningDataService;
import com.minotia.deportes.android.common.dto.Token;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.AndroidUtil;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.facebook.dataservice.FacebookDataService;
import com.minotia.deportes.android.noticias.dto.NewsDto;
import com.minotia.deportes.android.noticias.viewholder.NoticiasDetalleViewHolder;
import com.minotia.deportes.android.twitter.dataservice.TwitterDataService;

/**
 * Contiene lógica repetitiva a la clase NoticiasDetalleActivity
 *
 */
public class NoticiasDetalleHelper {
	
	private static final String LOG_TAG = NoticiasDetalleHelper.class.getName();
	
	public static final String TWITTER_CALLBACK = "tda://noticias_twitter";
	
	private static final String TWEET_NEWS_SEPARATOR = " | ";
	private static final String TWEET_NEWS_SHORT_SEQUENCE = "...";

	
	// Utilirado para el nombre del shared preference con el token de facebook y su tiempo de expiración a partir de ahi. 
	public static final String PREF_KEY_FACEBOOK_TOKEN_TOKEN = "FACEBOOK_TOKEN_TOKEN";
	/**
	 * These preference key names identify stored sessions, so renaming them drops every saved
	 * login.
	 */
	public static final String PREF_KEY_FACEBOOK_EXPIRES = "FACEBOOK_EXPIRES";
	
	public static final String PREF_KEY_TWITTER_TOKEN_TOKEN = "TWITTER_TOKEN_TOKEN";
	public static final String PREF_KEY_TWITTER_TOKEN_SECRET = "TWITTER_TOKEN_SECRET";
	
	private static final float TEXT_SIZE_INCREMENT = 1.0f;
	
	

	/**
	 * Crea un tweet a partir de la noticia actual
	 * 
	 * @return tweet para la noticia actual, o nulo si no se pudo generar, aún truncando
	 * 		   los campos <b>descripcion</b> y <b>titulo</b>.
	 */
	public static String getTextToTweet(NewsDto currentNews,
										UrlShorteningDataService urlShorteningDataService){
		
		// getUrlNoticia never returns null (a missing url becomes ""), so this copy cannot throw.
		String urlToTweet = new String(currentNews.getUrlNoticia());
		
		// An empty url is not sent to the shortener; the tweet is then built with an empty url
		// part.
		if(!"".equals(urlToTweet)){
			// Se recorta la url antes del mensaje
			Log.d(LOG_TAG, "Url a recortar: " + urlToTweet);
			try{
				urlToTweet = urlShorteningDataService.shorten(urlToTweet);
			}catch(DataServiceException ex){
				Log.e(LOG_TAG, "Error al acortar la url", ex);
			}
			Log.d(LOG_TAG, "Url recortada: " + urlToTweet);
		}
		
		// The url from the news item is never null, so a null here can only come from the
		// shortening service.
		if(urlToTweet == null){
			return null;
		}
		
		// El formato para el tweet será <titulo> | <descripcion> | <urlCortada>
		// El tweet contendra como maximo 140 chars.
		String maybeTweet = new StringBuilder(currentNews.getTitulo())
									.append(TWEET_NEWS_SEPARATOR)
									.append(currentNews.getDescripcion())
									.append(TWEET_NEWS_SEPARATOR)
									.append(urlToTweet).toString();
		
		String maybeTweetFinal = maybeTweet;
		
		// 140 characters is the tweet limit. The full format is title, description and url joined
		// by " | ".
		if(maybeTweet.length() <= 140){
			return maybeTweetFinal;
		}
		
		// El tweet es muy grande al llegar hasta aqui
		// Se recorta el título y la descripción
		// Hasta el tamaño máximo dado
		
		// Como últimod recurso se procede a enviar sólo la url recortada
		final int urlLength = urlToTweet.length();
		// The url is never cut, so only the room left beside it is given to the text. For example,
		// a 23 character url leaves 117 characters.
		final int spaceForTitleAndDescription = 140 - urlLength;
		
		// If the url alone is longer than 140, no tweet can be built and null is returned. If it
		// is exactly 140, the tweet is only the url.
		if(spaceForTitleAndDescription <= 0){
			// Esto sugiere que la url acortada es muy grande.
			// Si es exactamente lo mismo, se puede continuar
			if(spaceForTitleAndDescription == 0){
				maybeTweetFinal = urlToTweet;
			}
			else{
				maybeTweetFinal = null;
			}
		}
		else{
			// La longitud permite el envio de la descrición de la nota
			final String baseTweet = new StringBuilder(currentNews.getTitulo())
									.append(TWEET_NEWS_SEPARATOR)
									.append(currentNews.getDescripcion())
									.append(TWEET_NEWS_SEPARATOR).toString();
			// The base text includes both separators, so its length is compared with the room
			// beside the url.
			final int lengthForTitleAndDescriptionWithoutUrl = spaceForTitleAndDescription - baseTweet.length();
			
			if(lengthForTitleAndDescriptionWithoutUrl < 0){
				// Se podrá enviar la url pero la descripción debe colocarse incompleta
				final String shorttitleAndDescription = StringUtil.abbreviate(baseTweet,
																		  TWEET_NEWS_SHORT_SEQUENCE,
																		  spaceForTitleAndDescription);
				// The text is abbreviated to exactly the room left, so that it plus the url fits
				// in 140 characters.
				maybeTweetFinal = new StringBuilder(shorttitleAndDescription).append(urlToTweet).toString();
			}else{
				maybeTweetFinal = new StringBuilder(baseTweet).append(urlToTweet).toString();
			}
		}
		
		return maybeTweetFinal;
	}
	
	
	/**
	 * Genera el cuerpo del email que se enviará por share
	 * 
	 * @return body del email
	 */
	public static Spanned getEmailBody(final Context ctx, final NewsDto currentNews){
		String htmlBodyFormat = ctx.getString(R.string.noticias_share_msg_format_email);
		// The format resource receives six arguments in this order: title, url, thumbnail,
		// description, url, url. Its placeholders must keep that order.
		String emailBodyToShare = String.format(htmlBodyFormat,
								currentNews.getTitulo(),
								currentNews.getUrlNoticia(),
								currentNews.getUrlThumbnail(),
								currentNews.getDescripcion(),
								currentNews.getUrlNoticia(),
								currentNews.getUrlNoticia());
		Log.d(LOG_TAG, "Email body: " + emailBodyToShare);
		// The body is HTML, so the returned Spanned keeps its links and formatting for the email
		// client.
		return Html.fromHtml(emailBodyToShare);
	}
	
	
	/**
	 * Modifica el tamaño de fuente de la descripción.
	 * 
	 * @param view botón tocado
	 */
	public static void changeFontSize(View view, NoticiasDetalleViewHolder noticiasDetalleViewHolder){

		// getTextSize reports pixels, so all the arithmetic below is in pixels.
		float currentTextSize = noticiasDetalleViewHolder.getLblContenido().getTextSize();
		Log.d(LOG_TAG, "Tama\ufffdo de la fuente (px): " + currentTextSize);
		// Each touch changes the size by 1 px and is clamped to the view holder's min and max. Any
		// other view id leaves the size unchanged.
		if(view.getId() == R.id.imgFontMin){
			currentTextSize -= TEXT_SIZE_INCREMENT;
			if(currentTextSize < noticiasDetalleViewHolder.getTextMinSize()){
				currentTextSize = noticiasDetalleViewHolder.getTextMinSize(); 
			}
		}else if(view.getId() == R.id.imgFontPlus){
			currentTextSize += TEXT_SIZE_INCREMENT;
			if(currentTextSize > noticiasDetalleViewHolder.getTextMaxSize()){
				currentTextSize = noticiasDetalleViewHolder.getTextMaxSize();
			}
		}
		
		// The unit must be COMPLEX_UNIT_PX. Plain setTextSize(float) reads the value as sp and
		// would scale the pixel size again on every touch.
		noticiasDetalleViewHolder.getLblContenido().setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
	}
	
	
	/**
	 * Envía la noticia actual por email
	 * 
	 */
	public static void shareByEmail(final Context ctx, final NewsDto currentNews){
		// Muestra el dialogo correspodiente para enviar el email
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to email apps.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, currentNews.getTitulo());
		intent.putExtra(Intent.EXTRA_TEXT, NoticiasDetalleHelper.getEmailBody(ctx, currentNews));
		try {
			ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.lbl_dialog_email_chooser_title)));
		} catch (ActivityNotFoundException ex) {
			AndroidUtil.showDialog(ctx, R.string.lbl_dialog_email_intent_error);
		}	
	}	
	
	/**
	 * Completa un mensaje con la palabra Twitter
	 * 
	 * @param formatedMessageResId recurso con el mensaje
	 * @return mensaje final complementado
	 */
	public static String complementWithTwitterWord(Context ctx, int formatedMessageResId){
		String formatString = ctx.getString(formatedMessageResId);
		// The format resource must hold one placeholder, which receives the network name.
		return String.format(formatString, ctx.getString(R.string.lbl_twitter_option));
	}

	/**
	 * Completa un mensaje con la palabra Facebook
	 * 
	 * @param formatedMessageResId recurso con el mensaje
	 * @return mensaje final complementado
	 */
	public static String complementWithFacebookWord(Context ctx, int formatedMessageResId){
		String formatString = ctx.getString(formatedMessageResId);
		return String.format(formatString, ctx.getString(R.string.lbl_facebook_option));
	}
	
	/**
	 * Almacena el token de acceso en las preferencias.
	 * 
	 * @param values	en lugar de estar separado por partes, el token completo es un solo string
	 */
	public static void saveAccessTokenAndExpires(Context ctx, Bundle values){
		
		// Only the access token is stored. The secret is empty, and it is saved with no secret
		// key.
		Token token = new Token(values.getString("access_token"), "");
		String strExpires = values.getString("expires_in");
			
		AndroidUtil.saveOauthTokenOnAppPrefs(ctx, token, PREF_KEY_FACEBOOK_TOKEN_TOKEN, null);
		// The expiry is stored as the received string and parsed to a long only when it is read in
		// authentifyOnFacebook.
		AndroidUtil.putStringOnAppPrefs(ctx, PREF_KEY_FACEBOOK_EXPIRES, strExpires);
	}
	
	/**
	 * Regresa si se puede considerar a la aplicación como autorizada en Facebook
	 * 
	 */
	public static boolean authentifyOnFacebook(Context ctx, FacebookDataService facebookDataService){
		Token token = AndroidUtil.getOauthTokenFromAppPrefs(ctx, PREF_KEY_FACEBOOK_TOKEN_TOKEN, null);
		String strAccessExpires = AndroidUtil.getStringFromAppPrefs(ctx, PREF_KEY_FACEBOOK_EXPIRES);
		
		Log.d(LOG_TAG, "Access Expires: " + strAccessExpires);
		
		// A missing token or expiry counts as not authorized, and the service is not called.
		if(token == null || StringUtil.isEmptyOrNull(strAccessExpires)){
			return false;
		}
		else{
			return facebookDataService.authentify(token, StringUtil.toLong(strAccessExpires));
		}
	}
	
	/**
	 * Regresa si se puede considerar a la aplicación como autorizada en Twitter
	 * 
	 */
	public static boolean authentifyOnTwitter(Context ctx, TwitterDataService twitterDataService){
		
		// The Twitter token needs both the token key and the secret key in the preferences.
		Token token = AndroidUtil.getOauthTokenFromAppPrefs(ctx, PREF_KEY_TWITTER_TOKEN_TOKEN, PREF_KEY_TWITTER_TOKEN_SECRET);
		if(token == null){
			return false;
		}
		
		return twitterDataService.authentify(token);
	}
}
