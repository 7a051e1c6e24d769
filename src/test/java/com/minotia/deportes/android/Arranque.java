/*
 * Drives one complete launch in Robolectric and prints what the start screen shows. It finds the
 * launcher activity through the package manager instead of naming a class, then waits until the
 * list fills or an alert dialog appears. It prints the title, any dialog message and every row,
 * and finally takes the activity through its shutdown callbacks.
 */
package com.minotia.deportes.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * El comando de arranque del README: la aplicacion en Robolectric, su host aqui. Inicia el
 * servidor de contenidos con los feeds de ejemplo de stubs/, abre la pantalla de inicio del
 * manifiesto, espera su primera carga e imprime lo que la pantalla muestra; luego sale de la
 * aplicacion.
 */
public class Arranque extends PruebaApp {

	@Test
	public void arrancar() throws Exception {
		// Routes Android log calls to standard output, so the app's logs appear next to the
		// printed screen.
		ShadowLog.stream = System.out;
		Context app = RuntimeEnvironment.getApplication();
		Intent inicio = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(inicio.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(clase, inicio).setup();
		final ListView lista = (ListView) controller.get().findViewById(android.R.id.list);

		// A dialog also ends the wait, so the run finishes even when no rows ever arrive.
		esperar(() -> lista.getAdapter().getCount() > 0 || mensajeDeDialogo() != null);

		System.out.println("\n== " + controller.get().getTitle() + " ==");
		if (mensajeDeDialogo() != null) {
			System.out.println("Dialogo: " + mensajeDeDialogo());
		}
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			// The adapter builds each row fresh because no recycled view is passed. Rows without
			// imgBanner print no banner line, and a banner's tag is printed as it is.
			View renglon = lista.getAdapter().getView(i, null, lista);
			View banner = renglon.findViewById(R.id.imgBanner);
			if (banner != null) {
				System.out.println("[Banner -> " + banner.getTag() + "]");
			}
			System.out.println((i + 1) + ". " + ((TextView) renglon.findViewById(R.id.lblNewTitle)).getText());
			System.out.println("   " + ((TextView) renglon.findViewById(R.id.lblNewPreview)).getText());
		}
		System.out.println();

		// una estancia de unos segundos antes de salir de la aplicacion
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// finish comes before pause, stop and destroy, so those callbacks run with isFinishing
		// true, as in a real exit rather than a move between screens.
		controller.get().finish();
		controller.pause().stop().destroy();
	}
}
