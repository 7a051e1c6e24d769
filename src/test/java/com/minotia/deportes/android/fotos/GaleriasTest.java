/*
 * Robolectric tests of the photo gallery screens, run against the test server at SERVIDOR that
 * PruebaApp provides. The first test opens the gallery list, checks the text and banner of its
 * three rows, taps the third row and checks the photos that the opened GalleryActivity holds. The
 * second test stops the server once a row is picked and expects the data-access error dialog on
 * the gallery screen and again on a new list. The third test builds the list through an
 * ActivityController so that avisarCargaConLaRecargaEnEspera can send it a load notice, and then
 * checks that tapped rows still resolve.
 */
package com.minotia.deportes.android.fotos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.minotia.deportes.android.PruebaApp;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.widgets.CustomGallery;
import com.minotia.deportes.android.fotos.activity.GalleryActivity;
import com.minotia.deportes.android.fotos.activity.GalleryListActivity;
import com.minotia.deportes.android.fotos.dto.GaleriaDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class GaleriasTest extends PruebaApp {

	@Test
	public void laListaMuestraLasGaleriasYTocarUnaAbreSusFotos() {
		GalleryListActivity galerias = abrir(GalleryListActivity.class, null);
		ListAdapter adapter = galerias.getListAdapter();
		// The rows are only read once the adapter reports all three; each getView call below
		// builds a new row with a null convertView and parent.
		esperar(() -> adapter.getCount() == 3);

		assertEquals("Clásico en el Estadio Azteca", texto(adapter.getView(0, null, null), R.id.lblTitle));
		assertEquals("Así se vivió la carrera", texto(adapter.getView(1, null, null), R.id.lblDescription));
		// The second row carries an imgBanner view whose tag holds the promotion link, so the test
		// checks the tag and not an image.
		assertEquals(SERVIDOR + "/promocion.html", adapter.getView(1, null, null).findViewById(R.id.imgBanner).getTag());

		// Position 2 is the third gallery, and the server numbers galleries from 1, so its photo
		// URLs carry galeria=3. In the same way photo item 1 carries foto=2.
		galerias.getListView().performItemClick(null, 2, 2);
		GalleryActivity galeria = abrirSiguiente(galerias, GalleryActivity.class);
		CustomGallery fotos = (CustomGallery) galeria.findViewById(R.id.galleryFotos);
		// The CustomGallery has no adapter until the photos have loaded, so its count can't be
		// read before that.
		esperar(() -> fotos.getAdapter() != null);

		assertEquals(4, fotos.getAdapter().getCount());
		assertEquals(SERVIDOR + "/imagenes/foto.png?galeria=3&foto=2", fotos.getAdapter().getItem(1));
	}

	@Test
	public void sinServidorCadaPantallaMuestraElDialogoDeErrorDeAcceso() {
		GalleryListActivity galerias = abrir(GalleryListActivity.class, null);
		esperar(() -> galerias.getListAdapter().getCount() == 3);
		galerias.getListView().performItemClick(null, 0, 0);
		// The server stops after the list data has loaded and the row is tapped, so the failure
		// falls on the gallery screen's own fetch.
		detenerServidor();

		abrirSiguiente(galerias, GalleryActivity.class);
		esperar(() -> mensajeDeDialogo() != null);
		assertEquals(recurso(R.string.lbl_dialog_data_access_error), mensajeDeDialogo());

		// A new list activity, with the server still down, must show the same error for its own
		// load.
		abrir(GalleryListActivity.class, null);
		esperar(() -> mensajeDeDialogo() != null);
		assertEquals(recurso(R.string.lbl_dialog_data_access_error), mensajeDeDialogo());
	}

	@Test
	public void unAvisoDeCargaSinListaConservaLosRenglonesQueSeTocan() {
		// The controller comes from buildActivity and not from abrir, because
		// avisarCargaConLaRecargaEnEspera needs the controller.
		ActivityController<GalleryListActivity> controller = Robolectric.buildActivity(GalleryListActivity.class).setup();
		GalleryListActivity galerias = controller.get();
		esperar(() -> galerias.getListAdapter().getCount() == 3);

		avisarCargaConLaRecargaEnEspera(controller, GalleryListActivity.LOAD_GALLERIES_ACTION);
		assertEquals(SERVIDOR + "/promocion.html",
				galerias.getListAdapter().getView(1, null, null).findViewById(R.id.imgBanner).getTag());

		// After the notice, the tap on row 2 must start GalleryActivity with that row's gallery
		// URL, as read from the adapter item.
		galerias.getListView().performItemClick(null, 2, 2);
		assertEquals(((GaleriaDto) galerias.getListAdapter().getItem(2)).getUrlGallery(), shadowOf(galerias)
				.getNextStartedActivity().getStringExtra(GalleryActivity.INTENT_PARAM_URL_GALLERY));
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
	 * has no view with that id.
	 */
	private static String texto(View renglon, int id) {
		return ((TextView) renglon.findViewById(id)).getText().toString();
	}
}
