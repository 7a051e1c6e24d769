/*
 * Provides the shared setup for the Robolectric tests. It starts the content server once, fakes
 * the running-task list before each test, and offers helpers to open screens, wait for background
 * loads and read dialogs and resources. Loads run on other threads, so tests poll with esperar
 * while running the main looper instead of idling it only once. Screens open through the real
 * lifecycle with setup, and abrirDetalle reaches the detail screen the way a user does, by
 * clicking a list row.
 */
package com.minotia.deportes.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.minotia.deportes.android.noticias.activity.NoticiasActivity;
import com.minotia.deportes.android.noticias.activity.NoticiasDetalleActivity;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import servidor.ServidorContenidos;

/**
 * Base de las pruebas: la aplicacion en Robolectric con el servidor de contenidos de stubs/ en el
 * puerto de los recursos, y la tarea de la aplicacion que un dispositivo siempre lista.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

	public static final int PUERTO = 8765;
	public static final String SERVIDOR = "http://localhost:" + PUERTO;
	/**
	 * Static, so the server outlives a single test. detenerServidor sets it back to null, so the
	 * next prepararHost starts it again.
	 */
	protected static ServidorContenidos servidor;

	@Before
	public void prepararHost() throws IOException {
		if (servidor == null) {
			// Serves files from stubs/datos, relative to the working directory.
			servidor = ServidorContenidos.iniciar(PUERTO, new File("stubs/datos"));
		}
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo tarea = new ActivityManager.RunningTaskInfo();
		// The fake task list puts NoticiasActivity on top, so code that checks the top task sees
		// this app in front. A test that changes the list is reset here before the next test runs.
		tarea.topActivity = new ComponentName(app.getPackageName(), NoticiasActivity.class.getName());
		tarea.numRunning = 1;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(tarea));
	}

	/**
	 * Corre el hilo principal hasta que se cumple la condicion: las tareas terminan fuera de el.
	 */
	public static void esperar(Callable<Boolean> condicion) {
		// Sets a wall-clock deadline 20 seconds from now.
		long limite = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				// Running the main looper on each pass delivers the results that background work
				// has posted back to it.
				shadowOf(Looper.getMainLooper()).idle();
				if (condicion.call()) {
					return;
				}
				if (System.currentTimeMillis() > limite) {
					// fail throws an AssertionError, which is an Error, so it passes the catch
					// below unchanged. Exceptions thrown by the condition or by sleep are wrapped
					// instead.
					fail("La condicion no se cumplio a tiempo");
				}
				// Sleeps 20 ms between checks so that background threads have time to finish.
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Para las pruebas sin servidor; la siguiente prueba lo vuelve a iniciar. */
	protected static void detenerServidor() {
		servidor.detener();
		servidor = null;
	}

	protected static String texto(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** El mensaje del ultimo dialogo de alerta a la vista, sin contar los de progreso. */
	public static String mensajeDeDialogo() {
		AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog is a subclass of AlertDialog, so it has to be excluded explicitly; a
		// dismissed dialog also counts as no dialog.
		if (dialogo == null || dialogo instanceof ProgressDialog || !dialogo.isShowing()) {
			return null;
		}
		return String.valueOf(shadowOf(dialogo).getMessage());
	}

	protected static String recurso(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Abre una pantalla con su ciclo de vida hasta onResume. */
	protected static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
		return Robolectric.buildActivity(clase, intent).setup().get();
	}

	/** Abre la pantalla que la pantalla dada acaba de iniciar. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T abrirSiguiente(Activity desde, Class<T> clase) {
		Intent intent = shadowOf(desde).getNextStartedActivity();
		// Fails the test if the screen started some other activity.
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		return abrir(clase, intent);
	}

	/**
	 * Reanuda la pantalla con su recarga en espera, y le llega un aviso de carga antes de que la
	 * recarga tenga su lista.
	 */
	protected static void avisarCargaConLaRecargaEnEspera(ActivityController<?> controller, String accion) {
		// AsyncTask background work now queues in a paused executor and never runs by itself, so
		// the reload stays pending while the broadcast arrives.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
		controller.pause().resume();
		controller.get().sendBroadcast(new Intent(accion));
		// Delivers the broadcast to its receivers on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** La lista de noticias, ya cargada. */
	protected static NoticiasActivity abrirNoticias() {
		NoticiasActivity noticias = abrir(NoticiasActivity.class, null);
		// Polls because a background task fills the list.
		esperar(() -> noticias.getListAdapter().getCount() > 0);
		return noticias;
	}

	/** El detalle de la noticia de la posicion dada, abierto desde la lista como lo hace el usuario. */
	protected static NoticiasDetalleActivity abrirDetalle(int posicion) {
		NoticiasActivity noticias = abrirNoticias();
		// No view is passed, and the position is also used as the row id.
		noticias.getListView().performItemClick(null, posicion, posicion);
		return abrirSiguiente(noticias, NoticiasDetalleActivity.class);
	}
}
