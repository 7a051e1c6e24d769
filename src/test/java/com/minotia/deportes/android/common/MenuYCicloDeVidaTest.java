/*
 * Tests the options menu, the session timing sent to analytics and the cleanup of the image disk
 * cache in Robolectric. The menu tests build a RoboMenu, call the activity's menu callbacks
 * directly and then read the intent the activity started. The timing tests advance the looper
 * clock and swap the fake top task, which separates leaving the app from moving between its
 * screens, and read the sent events from the log. The cache tests write files of chosen sizes into
 * the cache directory and check that lifecycle events empty the directory or create it again.
 */
package com.minotia.deportes.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.github.droidfu.imageloader.ImageLoader;
import com.minotia.deportes.android.PruebaApp;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.application.TdaApp;
import com.minotia.deportes.android.common.util.Timer;
import com.minotia.deportes.android.fotos.activity.GalleryListActivity;
import com.minotia.deportes.android.futbol.activity.FutbolActivity;
import com.minotia.deportes.android.interaccion.activity.InteractionActivity;
import com.minotia.deportes.android.noticias.activity.NoticiasActivity;
import com.minotia.deportes.android.videos.activity.VideosActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

public class MenuYCicloDeVidaTest extends PruebaApp {

	/**
	 * Parallel arrays: the item at index i must open the activity class at index i.
	 */
	private static final int[] ITEMS = { R.id.mnu_item_goto_noticias, R.id.mnu_item_goto_futbol,
			R.id.mnu_item_goto_videos, R.id.mnu_item_goto_fotos, R.id.mnu_item_goto_interaction };
	private static final Class<?>[] SECCIONES = { NoticiasActivity.class, FutbolActivity.class, VideosActivity.class,
			GalleryListActivity.class, InteractionActivity.class };

	@Test
	public void elMenuAbreCadaSeccionYDeshabilitaLaQueEstaEnPantalla() {
		NoticiasActivity noticias = abrirNoticias();
		Menu menu = menuDe(noticias);

		for (int i = 0; i < ITEMS.length; i++) {
			MenuItem item = menu.findItem(ITEMS[i]);
			// Only index 0, the Noticias item, is disabled while NoticiasActivity is showing.
			assertEquals(i != 0, item.isEnabled());
			assertTrue(item.isVisible());
			// Calling onOptionsItemSelected directly skips the enabled check, so even the disabled
			// item is expected to start its activity.
			noticias.onOptionsItemSelected(item);
			assertEquals(SECCIONES[i].getName(), shadowOf(noticias).getNextStartedActivity().getComponent().getClassName());
		}

		noticias.onOptionsItemSelected(menu.findItem(R.id.mnu_item_exit));
		// The exit item starts the home screen instead of closing activities one by one.
		Intent salir = shadowOf(noticias).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, salir.getAction());
		assertTrue(salir.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void futbolEInteraccionMuestranSuTituloBajoElMenu() {
		Activity futbol = abrir(FutbolActivity.class, null);
		Activity interaccion = abrir(InteractionActivity.class, null);

		// titulo reads the first child of the content frame, which these two screens use for the
		// section title.
		assertEquals(recurso(R.string.lbl_futbol_option), titulo(futbol));
		assertEquals(recurso(R.string.lbl_interaction_option), titulo(interaccion));
		assertFalse(menuDe(futbol).findItem(R.id.mnu_item_goto_futbol).isEnabled());
		assertFalse(menuDe(interaccion).findItem(R.id.mnu_item_goto_interaction).isEnabled());
	}

	@Test
	public void laSesionSeAbreAlVolverYElTiempoSeEnviaSoloAlSalirDeLaAplicacion() {
		ActivityController<NoticiasActivity> controller = Robolectric.buildActivity(NoticiasActivity.class).setup();
		// The session start is checked in the log right after creation, before any time passes,
		// and no timing event has been sent yet.
		assertTrue(ShadowLog.getLogsForTag("TrackerDataServiceImpl").stream().anyMatch(l -> l.msg.equals("Sesion iniciada")));
		assertTrue(eventos().isEmpty());

		// entre pantallas de la aplicacion no se envia el tiempo, que sigue sumando
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The fake task list still shows this app on top, so this pause counts as a move between
		// its own screens and nothing is sent.
		controller.pause();
		assertTrue(eventos().isEmpty());

		// otra aplicacion pasa al frente
		controller.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		ponerTareaArriba("com.otra.aplicacion");
		controller.pause();
		// 3 + 4 = 7 seconds of looper time, summed across the earlier pause, is sent once another
		// app is on top.
		assertEquals(Collections.singletonList("action=app label=duracion value=7"), eventos());

		// el usuario sale con la ultima pantalla
		ShadowLog.clear();
		// The log was cleared just above, so the next check sees only the events sent from here
		// on.
		controller.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		controller.get().finish();
		// Another app is still on top and the activity is finishing, so the event holds the 7
		// seconds since the resume.
		controller.pause();
		assertEquals(Collections.singletonList("action=app label=duracion value=7"), eventos());

		// el envio reinicia solo lo acumulado: el total desde la creacion sigue completo
		Timer timer = ((TdaApp) controller.get().getApplication()).getTimer();
		// 7 + 7 = 14: each send resets only the running amount, while the total keeps both spans.
		assertEquals(14, timer.getTotalDurationInSecs());
		// After the final send, the timer is neither running nor stopped.
		assertFalse(timer.isStarted() || timer.isStoped());
	}

	@Test
	public void elCacheDeImagenesSeVaciaAlPasarSuMaximoYConPocaMemoria() throws Exception {
		ImageLoader.initialize(RuntimeEnvironment.getApplication());
		File dir = new File(ImageLoader.getImageCache().getDiskCacheDirectory());
		dir.mkdirs();
		int maximo = RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.max_cache_dir_size);
		// Writes one byte more than the max_cache_dir_size resource, read as a byte count.
		llenar(new File(dir, "grande"), maximo + 1);

		// una pantalla sin imagenes, para que ninguna descarga llene el cache mientras tanto
		ActivityController<FutbolActivity> controller = Robolectric.buildActivity(FutbolActivity.class).setup();
		// Creating the screen alone must empty the oversized directory.
		assertEquals(0, dir.list().length);

		// This file is far below the maximum, so only onLowMemory can account for the empty
		// directory afterwards.
		llenar(new File(dir, "chica"), 10);
		controller.get().onLowMemory();
		assertEquals(0, dir.list().length);

		// un directorio borrado por el sistema se vuelve a crear
		dir.delete();
		// The directory was just deleted, as the system might do, so this pause and resume must
		// create it again.
		controller.pause().resume();
		assertTrue(new File(ImageLoader.getImageCache().getDiskCacheDirectory()).isDirectory());
	}

	private static Menu menuDe(Activity activity) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	private static String titulo(Activity activity) {
		// Expects the content frame's first child to be a TextView; if another view sits there,
		// the cast throws ClassCastException.
		return ((TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0))
				.getText().toString();
	}

	private static void ponerTareaArriba(String paquete) {
		ActivityManager.RunningTaskInfo tarea = new ActivityManager.RunningTaskInfo();
		// "Principal" only serves as a class name for the fake component of the other package.
		tarea.topActivity = new ComponentName(paquete, "Principal");
		tarea.numRunning = 1;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(tarea));
	}

	/** Los eventos que el tracker envio al log, sin la cuenta ni la categoria. */
	private static java.util.List<String> eventos() {
		java.util.List<String> eventos = new java.util.ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalyticsTracker")) {
			if (item.msg.contains(" event ")) {
				// Keeps the message from "action=" onward; for example, a log line ending in
				// "action=app label=duracion value=7" becomes exactly that text.
				eventos.add(item.msg.substring(item.msg.indexOf("action=")));
			}
		}
		return eventos;
	}

	private static void llenar(File archivo, int bytes) throws Exception {
		RandomAccessFile raf = new RandomAccessFile(archivo, "rw");
		// setLength gives the file exactly that many bytes without writing any content.
		raf.setLength(bytes);
		raf.close();
	}
}
