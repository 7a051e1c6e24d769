/*
 * Sends app analytics events to Google Analytics through the library's GoogleAnalyticsTracker
 * instance. Every trackEvent overload and both timing methods end in the four-argument trackEvent.
 * That method sends only when trackerEnabled is true and dispatches each event at once. Session
 * start and stop ignore that flag. The category comes from usVersion, and the action and label
 * come either from the caller or from fixed tables keyed on the exact activity class. Static
 * helpers build statistics labels, live-match action suffixes and cleaned label text that can be
 * passed to these methods.
 */
package com.minotia.deportes.android.common.dataservice;

import android.app.Activity;
import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.fotos.activity.GalleryListActivity;
import com.minotia.deportes.android.futbol.calendario.activity.CalendarioActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.EstadisticasActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.TablaAscensoActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.TablaDescensoActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.TablaGeneralActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.TablaGoleoEquipoActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.TablaGoleoIndividualActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.TablaGruposActivity;
import com.minotia.deportes.android.futbol.minxmin.activity.DetallePartidoActivity;
import com.minotia.deportes.android.futbol.minxmin.activity.MinxMinActivity;
import com.minotia.deportes.android.futbol.minxmin.activity.PartidosListActivity;
import com.minotia.deportes.android.futbol.resultados.activity.ResultadosActivity;
import com.minotia.deportes.android.noticias.activity.NoticiasActivity;
import com.minotia.deportes.android.videos.activity.VideosActivity;

public class TrackerDataServiceImpl implements TrackerDataService {
	private static final String LOG_TAG = TrackerDataServiceImpl.class.getSimpleName();
	/**
	 * Timing events always go out with this action and label, with the duration as the event
	 * value.
	 */
	public static final String ACTION_FOR_TIMMING = "app";
	public static final String LABEL_FOR_TIMMING = "duracion";
	// Categorias
	private static final String CATEGORY_MX = "android_deportesmex";
	private static final String CATEGORY_US = "android_deportesus";
    // Acciones
	public static final String ACTION_PREFIX_FUTBOL = "futbol";
	/**
	 * getActionPrefix yields only the noticias and minamin prefixes; the others are not produced
	 * inside this class.
	 */
	public static final String ACTION_PREFIX_NOTICIAS = "noticias";	
	public static final String ACTION_PREFIX_MINXMIN = "minamin";
	public static final String ACTION_PREFIX_FOTOS = "fotos";
	public static final String ACTION_PREFIX_VIDEOS = "videos";
	public static final String ACTION_PREFIX_INTERACTION = "interaccion";
    // Labels para <ACTION_PREFIX_INTERACTION >
	public static final String LABEL_INTERACTION_GAMEPLAYER = "jugador";
	public static final String LABEL_INTERACTION_THERMOMETER = "termometro";
	public static final String LABEL_INTERACTION_TRIVIA = "trivia";
	public static final String LABEL_INTERACTION_BOXCARDS = "tarjeta";
	public static final String LABEL_INTERACTION_PICKS = "picks";
	public static final String LABEL_INTERACTION_COMMENTS = "comentarios";
	public static final String LABEL_INTERACTION_POLL = "encuesta";
	// Atributos
	private GoogleAnalyticsTracker tracker;
	private String googleAnalyticsAccount;
	private boolean trackerEnabled;
	private boolean debugEnabled;
	private boolean usVersion;
	@SuppressWarnings("unused")
	private IoDataService ioDataService;
	
			
	public TrackerDataServiceImpl(String googleAnalyticsAccount, boolean trackerEnabled, boolean debugEnabled, boolean usVersion, IoDataService ioDataService) {
		this.debugEnabled = debugEnabled;
		this.trackerEnabled = trackerEnabled;
		this.googleAnalyticsAccount = googleAnalyticsAccount;
		this.usVersion = usVersion;
		this.ioDataService = ioDataService;
		Log.d(LOG_TAG, "usVersion: " + this.usVersion);
		// Fetching the tracker here applies the debug flag once at construction, and later
		// getTracker calls return this same instance.
		this.tracker = getTracker();
	}
	
	@Override
	public void startNewSession(Context ctx) {
		// The session is started under the configured account even when trackerEnabled is false.
		getTracker().startNewSession(googleAnalyticsAccount, ctx);
		Log.d(LOG_TAG, "Sesion iniciada");
	}
	
	@Override
	public void trackEvent(Activity activity) {
		trackEvent(activity, "");		
	}
	
	@Override
	public void trackEvent(Activity activity, String label) {
		// getAction matches exact classes only, so a subclass of a listed activity, or any
		// unlisted activity, yields an empty action.
		String action = getAction(activity);
		String lab = cleanLabel(label);
		trackEvent(getCategory(), action, lab, 0);
	}
	
	@Override
	public void trackEvent(Activity activity, String actionSuffix, String label) {
		
		StringBuilder finalAction = new StringBuilder(getActionPrefix(activity));
		// For example, a MinxMinActivity with suffix "en_vivo_acciones" gives
		// "minamin_en_vivo_acciones"; an activity with no prefix gives an action that starts with
		// "_".
		finalAction.append("_").append(actionSuffix);
		
		String lab = cleanLabel(label);
		trackEvent(getCategory(), finalAction.toString(), lab, 0);
	}
	
	@Override
	public void trackEvent(String action, String label) {
		// The label is sent as given, without passing through cleanLabel.
		trackEvent(getCategory(), action, label, 0);
	}
	
	@Override
	public void trackTimmingEvent(int timmingSeconds) {
		trackEvent(getCategory(), ACTION_FOR_TIMMING, LABEL_FOR_TIMMING, timmingSeconds);
	}
	
	@Override
	public void trackTimmingEvent(long timmingSeconds) {
		// The cast keeps only the low 32 bits, so durations above 2147483647 s wrap and can turn
		// negative.
		int ttm = (int)timmingSeconds;
		trackEvent(getCategory(), ACTION_FOR_TIMMING, LABEL_FOR_TIMMING, ttm);
	}
	
	@Override
	public void trackEvent(String category, String action, String label, int val) {
		if (trackerEnabled) {
			// Each event is dispatched immediately after it is queued, not held for a later batch.
			getTracker().trackEvent(category, action, label, val);
			getTracker().dispatch();
			
			String logMessage = "Track enviado: Category=" + category 
								+ ", Action=" + action + ", Label=" + label + ", Value=" + val;
			
			Log.d(LOG_TAG, logMessage);
		}			
	}
	
	@Override
	public void stopSession(Context ctx) {
		getTracker().stopSession();
		Log.d(LOG_TAG, "Sesion finalizada");
	}
	
	private String getActionPrefix(Activity activity) {
		String action = "";
		// Uses exact class comparison; the match detail, match list and MinxMin activities all
		// share the minamin prefix.
		if (activity.getClass().equals(NoticiasActivity.class)) {
			action = ACTION_PREFIX_NOTICIAS;
		} else if (activity.getClass().equals(DetallePartidoActivity.class) 
				|| activity.getClass().equals(PartidosListActivity.class)
				|| activity.getClass().equals(MinxMinActivity.class)) {
			
			action = ACTION_PREFIX_MINXMIN;
		}
		
		return action;
	}
	
	private String getAction(Activity activity) {
		String action = "";
		if (activity.getClass().equals(CalendarioActivity.class)) {
			action = "futbol_calendario";
		} else if (activity.getClass().equals(EstadisticasActivity.class)) {
			action = "futbol_estadisticas";
		} else if (activity.getClass().equals(ResultadosActivity.class)) {
			action = "futbol_resultados";
		} else if (activity.getClass().equals(VideosActivity.class)) {
			action = "videos";
		} else if (activity.getClass().equals(GalleryListActivity.class)) {
			action = "fotos";
		}
			
		return action;
	}
	
	/**
	 * Maps each statistics table activity class to its label by exact class; any other class gives
	 * an empty string.
	 */
	public static String getLabelForEstadisticas(Class activityClass) {
		String label = "";
		if (activityClass.equals(TablaAscensoActivity.class)) {
			label = "tabla_ascenso";
		} else if (activityClass.equals(TablaDescensoActivity.class)) {
			label = "tabla_descenso";
		} else if (activityClass.equals(TablaGeneralActivity.class)) {
			label = "tabla_general";
		} else if (activityClass.equals(TablaGoleoEquipoActivity.class)) {
			label = "tabla_goleo_equipos";
		} else if (activityClass.equals(TablaGoleoIndividualActivity.class)) {
			label = "tabla_goleo_individual";
		} else if (activityClass.equals(TablaGruposActivity.class)) {
			label = "tabla_grupos";
		}
		
		return label;
	}
	
	public static String getActionSuffixForMinxMin(int tipoPartido, int tipoDetalle) {
		String actionForMinxmin = "";
		// Tipo de partido: 0 = en vivo, 1 = proximos, 2 = pasados
		switch (tipoPartido) {
			case 0 :
				actionForMinxmin += "en_vivo"; 
				break;
			case 1 :
				actionForMinxmin += "proximos";
				break;
			case 2 :
				actionForMinxmin += "pasados";
				break;
		}

		// Tipo de detalle: 0 = resumen, 1 = acciones, 2 = alineacion
		switch (tipoDetalle) {					
			case 0 :
				actionForMinxmin += "_resumen" ;
				break;	
			case 1 :
				actionForMinxmin += "_acciones" ;
				break;						
			case 2 :
				actionForMinxmin += "_alineacion" ;
				break;
		}
		
		return actionForMinxmin;
	}
	
	public static String cleanLabel(String label) {
		// label must not be null, since the String copy constructor throws on null.
		String lStr = new String(label);
		lStr = StringUtil.unAccent(lStr);
		lStr = StringUtil.justAlphanumeric(lStr, " ");
		lStr = StringUtil.oneSpace(lStr);
		// After the StringUtil passes, outer spaces are trimmed, each remaining space becomes an
		// underscore and the text is lowercased, so "Tabla General" ends as "tabla_general" if
		// those passes leave it unchanged.
		lStr = lStr.trim().replaceAll(" ", "_").toLowerCase();
		return lStr;
	}
		
	// Hace lazy loading del tracker
	public GoogleAnalyticsTracker getTracker() {
		// Only the first call with a null field creates the tracker and applies setDebug; later
		// calls reuse it.
		if (tracker == null) {
			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.setDebug(debugEnabled);
			Log.d(LOG_TAG, "tracker instanciado");
		}
		
		return tracker;
	}
	
	private String getCategory() {
		// US builds report under CATEGORY_US, and all others report under CATEGORY_MX.
		return usVersion ? CATEGORY_US : CATEGORY_MX;
	}

	
}
