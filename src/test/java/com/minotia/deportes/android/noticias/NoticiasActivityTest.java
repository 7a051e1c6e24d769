/*
 * Tests of the news list screen that the app opens at launch. They check that the launcher intent
 * resolves to NoticiasActivity under TdaApp, and that the list shows three items with their
 * accents intact. They also check that the main image falls back to the thumbnail, that only some
 * rows carry a banner, and that tapping a row opens its detail. Further tests cover a load notice
 * that leaves tapped rows intact, the error dialog when the server is down, and NetworkClientImpl
 * failing on a 404.
 */
package com.minotia.deportes.android.noticias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.github.droidfu.imageloader.ImageLoader;
import com.minotia.deportes.android.PruebaApp;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.application.TdaApp;
import com.minotia.deportes.android.common.exception.NetworkException;
import com.minotia.deportes.android.common.util.NetworkClientImpl;
import com.minotia.deportes.android.noticias.activity.NoticiasActivity;
import com.minotia.deportes.android.noticias.activity.NoticiasDetalleActivity;
import com.minotia.deportes.android.noticias.dto.NewsDto;

import java.io.File;
import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class NoticiasActivityTest extends PruebaApp {

	/**
	 * The 300x170 image URL of the first news item. The first test checks it as the item's main
	 * image, and also as a file in the image cache.
	 */
	private static final String PRINCIPAL = SERVIDOR + "/imagenes/principal_300x170.png";

	@Test
	public void laAplicacionArrancaEnLaListaDeNoticias() {
		Context app = RuntimeEnvironment.getApplication();
		// This is the launcher intent the package manager resolves from the manifest. If no
		// launcher activity were declared it would be null, and getComponent would throw.
		Intent inicio = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

		assertTrue(app instanceof TdaApp);
		assertEquals(NoticiasActivity.class.getName(), inicio.getComponent().getClassName());
	}

	@Test
	public void muestraLasNoticiasConSusAcentosSuImagenPrincipalYElBanner() throws Exception {
		NoticiasActivity noticias = abrirNoticias();
		ListAdapter adapter = noticias.getListAdapter();

		assertEquals(3, adapter.getCount());
		assertEquals("Selección Mexicana anuncia su convocatoria", titulo(adapter.getView(0, null, null)));
		assertEquals("Año de récords en la Liga de Béisbol", titulo(adapter.getView(1, null, null)));
		assertEquals("Campeón de tenis llegará a León", titulo(adapter.getView(2, null, null)));
		assertEquals(PRINCIPAL, ((NewsDto) adapter.getItem(0)).getMainNewImageUrl());
		// sin imagen de 300x170 queda la miniatura
		assertEquals(SERVIDOR + "/imagenes/miniatura.png", ((NewsDto) adapter.getItem(1)).getMainNewImageUrl());

		// The cache names each file by its URL encoded in UTF-8, so this file appearing shows the
		// main image was downloaded and stored.
		File principal = new File(ImageLoader.getImageCache().getDiskCacheDirectory(), URLEncoder.encode(PRINCIPAL, "UTF-8"));
		esperar(() -> principal.isFile());
		assertEquals(SERVIDOR + "/promocion.html", adapter.getView(1, null, null).findViewById(R.id.imgBanner).getTag());
		// The third row has no imgBanner view at all, so findViewById gives null.
		assertEquals(null, adapter.getView(2, null, null).findViewById(R.id.imgBanner));
	}

	@Test
	public void tocarUnaNoticiaAbreSuDetalle() {
		NoticiasDetalleActivity detalle = abrirDetalle(1);

		assertEquals("Año de récords en la Liga de Béisbol",
				((TdaApp) detalle.getApplication()).getCurrentSelectedNew().getTitulo());
		assertEquals("Año de récords en la Liga de Béisbol", texto(detalle, R.id.lblTitulo));
	}

	@Test
	public void unAvisoDeCargaSinListaConservaLasNoticiasQueSeTocan() {
		// A controller is built here, rather than using abrir, because
		// avisarCargaConLaRecargaEnEspera needs it.
		ActivityController<NoticiasActivity> controller = Robolectric.buildActivity(NoticiasActivity.class).setup();
		esperar(() -> controller.get().getListAdapter().getCount() == 3);
		avisarCargaConLaRecargaEnEspera(controller, NoticiasActivity.LOAD_NOTICIAS_ACTION);

		// After the notice, tapping position 1 must still make the second news item TdaApp's
		// current selection.
		controller.get().getListView().performItemClick(null, 1, 1);
		assertEquals("Año de récords en la Liga de Béisbol",
				((TdaApp) controller.get().getApplication()).getCurrentSelectedNew().getTitulo());
	}

	@Test
	public void sinServidorMuestraElDialogoDeErrorDeAcceso() {
		detenerServidor();
		abrir(NoticiasActivity.class, null);

		esperar(() -> mensajeDeDialogo() != null);
		assertEquals(recurso(R.string.lbl_dialog_data_access_error), mensajeDeDialogo());
	}

	@Test
	public void elClienteDeRedFallaFueraDe2xx() {
		try {
			// The server has no such path. The client must throw NetworkException for the 404
			// rather than return a body.
			new NetworkClientImpl().sendHttpRequest(SERVIDOR + "/no_existe.xml", "GET");
			fail("Un 404 debe fallar");
		} catch (NetworkException e) {
			// The status code is checked in the cause's message. A null cause would throw here and
			// fail the test.
			assertTrue(e.getCause().getMessage().contains("404"));
		}
	}

	/**
	 * Reads a row's title label. It throws if the row lacks lblNewTitle or if that view is not a
	 * TextView.
	 */
	private static String titulo(View renglon) {
		return ((TextView) renglon.findViewById(R.id.lblNewTitle)).getText().toString();
	}
}
