/*
 * Tests of the video list screen and the video player it starts. They check the title, date,
 * duration and banner of the rows, and that tapping the second row opens VideoPlayerActivity
 * playing that video's URL. They also expect the data-access error dialog when the server is down.
 * A last test sends a load notice through the ActivityController and checks that a tapped row
 * still passes its video URL.
 */
package com.minotia.deportes.android.videos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import com.minotia.deportes.android.PruebaApp;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.VideoPlayerActivity;
import com.minotia.deportes.android.videos.activity.VideosActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

public class VideosTest extends PruebaApp {

	@Test
	public void laListaMuestraLosVideosYTocarUnoLoReproduce() {
		VideosActivity videos = abrir(VideosActivity.class, null);
		ListAdapter adapter = videos.getListAdapter();
		esperar(() -> adapter.getCount() == 3);

		View primero = adapter.getView(0, null, null);
		assertEquals("Resumen: América 2-1 Chivas", texto(primero, R.id.lblTitulo));
		assertEquals("14/12/2026", texto(primero, R.id.lblFecha));
		// The duration is shown as minutes and seconds, each with two digits.
		assertEquals("03:25", texto(primero, R.id.lblDuracion));
		assertEquals(SERVIDOR + "/promocion.html", adapter.getView(1, null, null).findViewById(R.id.imgBanner).getTag());

		// Position 1 is the second video, whose file on the server is video2.mp4.
		videos.getListView().performItemClick(null, 1, 1);
		VideoPlayerActivity reproductor = abrirSiguiente(videos, VideoPlayerActivity.class);
		ShadowVideoView video = shadowOf((VideoView) reproductor.findViewById(R.id.surfaceVideoPlayer));

		assertEquals(SERVIDOR + "/videos/video2.mp4", video.getVideoURIString());
		// START shows that the player called start on the VideoView after setting its URI.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void sinServidorMuestraElDialogoDeErrorDeAcceso() {
		detenerServidor();
		abrir(VideosActivity.class, null);

		esperar(() -> mensajeDeDialogo() != null);
		assertEquals(recurso(R.string.lbl_dialog_data_access_error), mensajeDeDialogo());
	}

	@Test
	public void unAvisoDeCargaSinListaConservaLosRenglonesQueSeTocan() {
		ActivityController<VideosActivity> controller = Robolectric.buildActivity(VideosActivity.class).setup();
		esperar(() -> controller.get().getListAdapter().getCount() == 3);
		// This test checks only the intent: the started activity is not opened. The URL arrives in
		// the "videoFileName" extra, the same one the player reads.
		avisarCargaConLaRecargaEnEspera(controller, VideosActivity.LOAD_VIDEOS_ACTION);

		controller.get().getListView().performItemClick(null, 1, 1);
		assertEquals(SERVIDOR + "/videos/video2.mp4",
				shadowOf(controller.get()).getNextStartedActivity().getStringExtra("videoFileName"));
	}

	private static String texto(View renglon, int id) {
		return ((TextView) renglon.findViewById(id)).getText().toString();
	}
}
