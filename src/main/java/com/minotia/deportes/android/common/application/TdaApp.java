/*
 * Builds and hands out the app's shared services as one lazily created instance each, cached in
 * fields of the Android Application object that lives for the whole process. Every getter checks
 * its field, builds the service from string resources and other getters on first use, and returns
 * the cached one afterwards. Most network services share the one NetworkClient and XmlSaxParser;
 * statistics also pulls in the calendar service, while the tracker and interaction services pull
 * in IoDataService. The selected news item and matchday are also kept here so that separate
 * screens can pass them along without intents.
 */
package com.minotia.deportes.android.common.application;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dataservice.CommentsDataService;
import com.minotia.deportes.android.common.dataservice.CommentsDataServiceImpl;
import com.minotia.deportes.android.common.dataservice.IoDataService;
import com.minotia.deportes.android.common.dataservice.IoDataServiceImpl;
import com.minotia.deportes.android.common.dataservice.MailService;
import com.minotia.deportes.android.common.dataservice.MailServiceImpl;
import com.minotia.deportes.android.common.dataservice.TrackerDataService;
import com.minotia.deportes.android.common.dataservice.TrackerDataServiceImpl;
import com.minotia.deportes.android.common.dataservice.UrlShorteningDataService;
import com.minotia.deportes.android.common.dataservice.UrlShorteningDataServiceImpl;
import com.minotia.deportes.android.common.exception.XmlException;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.common.util.NetworkClientImpl;
import com.minotia.deportes.android.common.util.Timer;
import com.minotia.deportes.android.common.util.TimerImpl;
import com.minotia.deportes.android.common.util.XmlSaxParser;
import com.minotia.deportes.android.common.util.XmlSaxParserImpl;
import com.minotia.deportes.android.facebook.dataservice.FacebookDataService;
import com.minotia.deportes.android.facebook.dataservice.FacebookDataServiceImpl;
import com.minotia.deportes.android.fotos.dataservice.FotosDataService;
import com.minotia.deportes.android.fotos.dataservice.FotosDataServiceImpl;
import com.minotia.deportes.android.futbol.calendario.dataservice.CalendarioDataService;
import com.minotia.deportes.android.futbol.calendario.dataservice.CalendarioDataServiceImpl;
import com.minotia.deportes.android.futbol.calendario.dto.JornadaDto;
import com.minotia.deportes.android.futbol.estadisticas.dataservice.EstadisticasDataService;
import com.minotia.deportes.android.futbol.estadisticas.dataservice.EstadisticasDataServiceImpl;
import com.minotia.deportes.android.futbol.minxmin.dataservice.MinxMinDataService;
import com.minotia.deportes.android.futbol.minxmin.dataservice.MinxMinDataServiceImpl;
import com.minotia.deportes.android.interaccion.dataservice.InteractionDataService;
import com.minotia.deportes.android.interaccion.dataservice.InteractionDataServiceImpl;
import com.minotia.deportes.android.noticias.activity.NoticiasDetalleHelper;
import com.minotia.deportes.android.noticias.dataservice.NoticiasDataService;
import com.minotia.deportes.android.noticias.dataservice.NoticiasDataServiceImpl;
import com.minotia.deportes.android.noticias.dto.NewsDto;
import com.minotia.deportes.android.publicidad.dataservice.PublicidadDataService;
import com.minotia.deportes.android.publicidad.dataservice.PublicidadDataServiceImpl;
import com.minotia.deportes.android.twitter.dataservice.TwitterDataService;
import com.minotia.deportes.android.twitter.dataservice.TwitterDataServiceImpl;
import com.minotia.deportes.android.videos.dataservice.VideosDataService;
import com.minotia.deportes.android.videos.dataservice.VideosDataServiceImpl;

public class TdaApp extends Application {

	/**
	 * Uses the fully qualified class name, so log lines from this class carry the whole package
	 * path as their tag.
	 */
	private static final String LOG_TAG = TdaApp.class.getName();

	private NetworkClient networkClient;
	private MinxMinDataService minxMinDataService;
	private CalendarioDataService calendarioDataService;
	private SharedPreferences appSharedPreferences;
	private XmlSaxParser xmlSaxParser;
	private NoticiasDataService noticiasDataService;
	private PublicidadDataService publicidadDataService;
	private FotosDataService fotosDataService;
	private VideosDataService videosDataService;
	private EstadisticasDataService estadisticasDataService;
	private TwitterDataService twitterDataService;
	private FacebookDataService facebookDataService;
	private MailService mailService;
	private UrlShorteningDataService urlShorteningDataService;
	private TrackerDataService trackerDataService;
	private CommentsDataService commentsDataService;
	/**
	 * Set by whichever screen chooses a news item and read by the next one. It is null until a
	 * setter runs and is not created lazily, and it is reset whenever the Application object is
	 * recreated for a new process.
	 */
	private NewsDto currentSelectedNew;
	private JornadaDto currentSelectedJornada;
	private Timer timer;
	private IoDataService ioDataService;
	private InteractionDataService interactionDataService;

	@Override
	public void onCreate() {
		super.onCreate();

		// Set before any logging, so the Log.d calls below and in every getter already follow the
		// flag. parseBoolean yields false for any value other than "true" (case ignored), so a
		// malformed resource turns debug logging off.
		Log.debugEnabled = Boolean.parseBoolean(getString(R.string.general_debug_enabled));

		String applicationPackage = getPackageName();
		Log.d(LOG_TAG, "Applicacion package: " + applicationPackage);
		Log.d(LOG_TAG, "Iniciando aplicacion Minotia Deportes Android");
		Log.d(LOG_TAG, "Finaliza arranque de aplicacion Minotia Deportes Android");
	}

	/**
	 * The file name comes from a resource and MODE_PRIVATE restricts the file to this application.
	 * The instance is created on first call and reused afterwards.
	 */
	public SharedPreferences getAppSharedPreferences() {
		if (appSharedPreferences == null) {
			appSharedPreferences = getSharedPreferences(getString(R.string.tda_preferences), MODE_PRIVATE);
			Log.d(LOG_TAG, "appSharedPreferences instanciado");
		}

		return appSharedPreferences;
	}

	/**
	 * When XmlSaxParserImpl throws XmlException, the user is sent to the launcher's home screen
	 * and null is returned. Because the field stays null, the next call tries to build the parser
	 * again instead of reusing a failure.
	 */
	public XmlSaxParser getXmlSaxParser() {
		try {
			if (xmlSaxParser == null) {
				xmlSaxParser = new XmlSaxParserImpl();
				Log.d(LOG_TAG, "xmlSaxParser instanciado");
			}
		} catch (XmlException e) {
			xmlSaxParser = null;
			Log.e(LOG_TAG, "No ha sido posible instanciar el objeto xmlSaxParser", e);
			Intent launchHome = new Intent(Intent.ACTION_MAIN);
			// CLEAR_TOP is combined with the HOME category so the launcher is brought to the
			// front. NEW_TASK is required to start it from the application context.
			launchHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			launchHome.addCategory(Intent.CATEGORY_HOME);
			startActivity(launchHome);
		}
		return xmlSaxParser;
	}

	public NetworkClient getNetworkClient() {
		if (networkClient == null) {
			networkClient = new NetworkClientImpl();
			Log.d(LOG_TAG, "networkClient instanciado");
		}
		return networkClient;
	}

	public MinxMinDataService getMinxMinDataService() {
		if (minxMinDataService == null) {
			// The match list and match detail URLs are read as ISO-8859-1. Both the client and the
			// parser come from their getters, so they are created here first if no other service
			// has needed them yet.
			minxMinDataService = new MinxMinDataServiceImpl(getNetworkClient(), getXmlSaxParser(),
					getString(R.string.url_futbol_minxmin_lista_resultados),
					getString(R.string.url_futbol_minxmin_detalle_partido), getString(R.string.enc_iso_8859_1));
			Log.d(LOG_TAG, "minxMinDataService instanciado");
		}
		return minxMinDataService;
	}

	public CalendarioDataService getCalendarioDataService() {
		if (calendarioDataService == null) {
			// Takes three URLs (calendar, tournaments, clubs) plus the UTF-8 encoding.
			calendarioDataService = new CalendarioDataServiceImpl(getNetworkClient(), getXmlSaxParser(),
					getString(R.string.url_futbol_calendario), getString(R.string.url_futbol_torneos),
					getString(R.string.url_futbol_clubes), getString(R.string.enc_utf_8));
			Log.d(LOG_TAG, "calendarioDataService instanciado");
		}

		return calendarioDataService;
	}

	public EstadisticasDataService getEstadisticasDataService() {
		if (estadisticasDataService == null) {
			// Depends on the calendar service, so the first call here can also build
			// CalendarioDataServiceImpl. The six table URLs are followed by six encoding
			// arguments, one per URL, and all six are UTF-8. Adding a table means adding one
			// argument to each group.
			estadisticasDataService = new EstadisticasDataServiceImpl(getNetworkClient(), getXmlSaxParser(),
					getCalendarioDataService(), getString(R.string.url_futbol_estadisticas_tabla_general),
					getString(R.string.url_futbol_estadisticas_tabla_grupos),
					getString(R.string.url_futbol_estadisticas_tabla_goleo_individual),
					getString(R.string.url_futbol_estadisticas_tabla_goleo_equipo),
					getString(R.string.url_futbol_estadisticas_tabla_descenso),
					getString(R.string.url_futbol_estadisticas_tabla_ascenso), getString(R.string.enc_utf_8),
					getString(R.string.enc_utf_8), getString(R.string.enc_utf_8), getString(R.string.enc_utf_8),
					getString(R.string.enc_utf_8), getString(R.string.enc_utf_8));
			Log.d(LOG_TAG, "estadisticasDataService instanciado");
		}

		return estadisticasDataService;
	}

	public NoticiasDataService getNoticiasDataService() {
		if (noticiasDataService == null) {
			// The news feed is read as ISO-8859-1, unlike the UTF-8 feeds used for advertising,
			// calendar and statistics.
			noticiasDataService = new NoticiasDataServiceImpl(getNetworkClient(), getXmlSaxParser(),
					getString(R.string.url_feed_noticias), getString(R.string.enc_iso_8859_1));
			Log.d(LOG_TAG, "noticiasDataService instanciado");
		}

		return noticiasDataService;
	}

	public PublicidadDataService getPublicidadDataService() {
		if (publicidadDataService == null) {
			// Uses the same shared client and parser as the news service. Only the feed URL and
			// its UTF-8 encoding differ.
			publicidadDataService = new PublicidadDataServiceImpl(getNetworkClient(), getXmlSaxParser(),
					getString(R.string.url_feed_publicidad), getString(R.string.enc_utf_8));
			Log.d(LOG_TAG, "publicidadDataService instanciado");
		}

		return publicidadDataService;
	}

	public FotosDataService getFotosDataService() {
		if (fotosDataService == null) {
			fotosDataService = new FotosDataServiceImpl(getNetworkClient(), getXmlSaxParser(),
					getString(R.string.url_feed_fotos), getString(R.string.enc_iso_8859_1));
			Log.d(LOG_TAG, "fotosDataService instanciado");
		}

		return fotosDataService;
	}

	public VideosDataService getVideosDataService() {
		if (videosDataService == null) {
			// The videos service is built only from the network client and feed URL. It takes no
			// XML parser and no encoding, unlike the other feed services.
			videosDataService = new VideosDataServiceImpl(getNetworkClient(), getString(R.string.url_feed_videos));
			Log.d(LOG_TAG, "videosDataService instanciado");
		}

		return videosDataService;
	}

	public TwitterDataService getTwitterDataService() {
		if (twitterDataService == null) {
			// The callback is the one the news detail's Twitter dialog waits for, not a resource.
			// The debug flag is parsed the same way as in onCreate.
			twitterDataService = new TwitterDataServiceImpl(getString(R.string.twitter_consumer_key),
					getString(R.string.twitter_consumer_secret), NoticiasDetalleHelper.TWITTER_CALLBACK,
					Boolean.parseBoolean(getString(R.string.twitter_debug_enabled)));
			Log.d(LOG_TAG, "TwitterDataService instanciado");
		}

		return twitterDataService;
	}

	public FacebookDataService getFacebookDataService() {
		if (facebookDataService == null) {
			// The permission list is read from a string array resource, so permissions can be
			// changed without touching this code.
			facebookDataService = new FacebookDataServiceImpl(getString(R.string.facebook_app_key), getResources()
					.getStringArray(R.array.str_array_facebook_permissions));
			Log.d(LOG_TAG, "facebookDataService instanciado");
		}

		return facebookDataService;
	}

	public MailService getMailService() {
		if (mailService == null) {
			// All five mail settings, port numbers and flags included, are passed as raw resource
			// strings. Any parsing happens inside MailServiceImpl.
			mailService = new MailServiceImpl(getString(R.string.mail_host), getString(R.string.mail_host_port),
					getString(R.string.mail_host_dsfport), getString(R.string.mail_debuggable),
					getString(R.string.mail_auth));
			Log.d(LOG_TAG, "mailService instanciado");
		}

		return mailService;
	}

	public UrlShorteningDataService getUrlShorteningDataService() {
		if (urlShorteningDataService == null) {
			// Built from the user name and API key resources for the bit.ly shortening service.
			urlShorteningDataService = new UrlShorteningDataServiceImpl(getString(R.string.bitly_user),
					getString(R.string.bitly_apikey));
			Log.d(LOG_TAG, "urlShorteningDataService instanciado");
		}

		return urlShorteningDataService;
	}

	public TrackerDataService getTrackerDataService() {
		if (trackerDataService == null) {
			// Each of the three flags goes through parseBoolean, so anything other than "true"
			// turns it off. The IoDataService passed in is the same cached instance that the
			// interaction service receives.
			trackerDataService = new TrackerDataServiceImpl(getString(R.string.g_analytics_account),
					Boolean.parseBoolean(getString(R.string.g_analytics_track_enabled)),
					Boolean.parseBoolean(getString(R.string.g_analytics_debug_enabled)),
					Boolean.parseBoolean(getString(R.string.us_version)), getIoDataService());
			Log.d(LOG_TAG, "trackerDataService instanciado");
		}

		return trackerDataService;
	}

	public Timer getTimer() {
		if (timer == null) {
			// TimerImpl needs no resources or context, so the only thing this getter adds is the
			// single shared instance.
			timer = new TimerImpl();
			Log.d(LOG_TAG, "timer instanciado");
		}

		return timer;
	}

	public CommentsDataService getCommentsDataService() {
		if (commentsDataService == null) {
			// The argument order differs from the other feed services: the encoding comes before
			// the URL, followed by the keyword, public key and challenge strings. Unlike the other
			// getters, this one writes no debug log when it builds the service.
			commentsDataService = new CommentsDataServiceImpl(getNetworkClient(), getXmlSaxParser(),
					getString(R.string.enc_iso_8859_1), getString(R.string.url_receive_comments),
					getString(R.string.comments_keyword), getString(R.string.comments_public_key),
					getString(R.string.comments_challenge));
		}

		return commentsDataService;
	}

	public IoDataService getIoDataService() {
		if (ioDataService == null) {
			// Uses the application context rather than an activity context, which fits an instance
			// cached for the life of the process.
			ioDataService = new IoDataServiceImpl(getApplicationContext());
		}

		return ioDataService;
	}

	public NewsDto getCurrentSelectedNew() {
		return currentSelectedNew;
	}

	public void setCurrentSelectedNew(NewsDto currentSelectedNew) {
		this.currentSelectedNew = currentSelectedNew;
	}

	/**
	 * Holds the matchday chosen on one screen for the next one. Like the selected news item, it
	 * stays null until a setter runs.
	 */
	public JornadaDto getCurrentSelectedJornada() {
		return currentSelectedJornada;
	}

	public void setCurrentSelectedJornada(JornadaDto currentSelectedJornada) {
		this.currentSelectedJornada = currentSelectedJornada;
	}

	public InteractionDataService getInteractionDataService() {
		if (interactionDataService == null) {
			// Here the two feed URLs (listing and vote posting) come first, then the client,
			// parser and IoDataService. This is the reverse of the services that take the client
			// first.
			interactionDataService = new InteractionDataServiceImpl(getString(R.string.url_feed_interaccion),
					getString(R.string.url_feed_interaccion_post_vote), getNetworkClient(), getXmlSaxParser(),
					getIoDataService());
		}

		return interactionDataService;
	}
}
