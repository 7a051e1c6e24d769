/*
 * Tests of the news detail screen, mostly for the first news item opened through abrirDetalle(0).
 * They check the fields shown, the font size buttons and their limits, the email share intent, and
 * the comment dialog's listing, validation and posting. compartirCon is package-private and static
 * so that CompartirTest can drive the same share menu.
 */
package com.minotia.deportes.android.noticias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.droidfu.imageloader.ImageLoader;
import com.minotia.deportes.android.PruebaApp;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dto.CommentDto;
import com.minotia.deportes.android.common.widgets.CommentDialog;
import com.minotia.deportes.android.noticias.activity.NoticiasDetalleActivity;

import java.io.File;
import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class NoticiasDetalleActivityTest extends PruebaApp {

	@Test
	public void muestraTituloAutorFechaImagenYTexto() throws Exception {
		NoticiasDetalleActivity detalle = abrirDetalle(0);

		assertEquals("Selección Mexicana anuncia su convocatoria", texto(detalle, R.id.lblTitulo));
		assertEquals("JH", texto(detalle, R.id.lblAutor));
		// Only the leading date and the space after it are fixed; whatever follows depends on the
		// time formatting.
		assertTrue(texto(detalle, R.id.lblFechaPub).startsWith("15/12/2026 "));
		assertEquals("El técnico de la Selección dio a conocer la lista de 23 jugadores.\n\nLa eliminatoria comienza en marzo.",
				texto(detalle, R.id.lblContenido).trim());
		File imagen = new File(ImageLoader.getImageCache().getDiskCacheDirectory(),
				URLEncoder.encode(SERVIDOR + "/imagenes/principal_300x170.png", "UTF-8"));
		// The cache file is named by the encoded image URL. Its appearance shows the detail screen
		// downloaded the main image.
		esperar(() -> imagen.isFile());
	}

	@Test
	public void elTamanoDelTextoCambiaUnPixelPorToqueEntreSusLimites() {
		NoticiasDetalleActivity detalle = abrirDetalle(0);
		TextView contenido = (TextView) detalle.findViewById(R.id.lblContenido);
		// Text sizes are in pixels, and each tap moves them by one. If the size starts at 16, two
		// plus taps and one minus tap leave 17.
		float inicial = contenido.getTextSize();

		tocar(detalle, R.id.imgFontPlus, 2);
		tocar(detalle, R.id.imgFontMin, 1);
		assertEquals(inicial + 1, contenido.getTextSize(), 0.01);

		// 100 taps are more than the range between the two limits, so the size must stop at the
		// ExtraBiggerText dimension and not grow past it.
		tocar(detalle, R.id.imgFontPlus, 100);
		assertEquals(detalle.getResources().getDimension(R.dimen.ExtraBiggerText), contenido.getTextSize(), 0.01);
		tocar(detalle, R.id.imgFontMin, 100);
		// In the same way, 100 minus taps must stop at the SubSubNormalText dimension.
		assertEquals(detalle.getResources().getDimension(R.dimen.SubSubNormalText), contenido.getTextSize(), 0.01);
	}

	@Test
	public void elEmailLlevaElTituloYElLink() {
		NoticiasDetalleActivity detalle = abrirDetalle(0);

		compartirCon(detalle, R.string.lbl_email_option);

		// The email intent is wrapped in a chooser, so the test unpacks EXTRA_INTENT and reads its
		// EXTRA_TEXT as a CharSequence.
		Intent selector = shadowOf(detalle).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		String cuerpo = ((Intent) selector.getParcelableExtra(Intent.EXTRA_INTENT)).getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(cuerpo.contains("Selección Mexicana anuncia su convocatoria"));
		assertTrue(cuerpo.contains("Lee la nota completa en " + SERVIDOR + "/noticias/1.html"));
	}

	@Test
	public void losComentariosSeListanPorPaginasYSeEnvianConNombreYTexto() {
		NoticiasDetalleActivity detalle = abrirDetalle(0);
		detalle.findViewById(R.id.imgComentar).performClick();
		CommentDialog dialogo = (CommentDialog) ShadowDialog.getLatestDialog();
		ListView lista = (ListView) dialogo.findViewById(R.id.listViewComments);
		esperar(() -> lista.getAdapter() != null);
		int antes = lista.getAdapter().getCount();
		// At least 55 comments must be listed, and the count label must show the same number, for
		// example "55 comentarios".
		assertTrue(antes >= 55);
		assertEquals(antes + " comentarios", ((TextView) dialogo.findViewById(R.id.lblCommentCount)).getText().toString());
		View publicar = dialogo.findViewById(R.id.btnPublicar);
		int[] posicion = new int[2];
		publicar.getLocationInWindow(posicion);
		assertTrue(publicar.getHeight() > 0);
		// The publish button must have a height, and its bottom edge (its y in the window plus its
		// height) must lie within the dialog's decor view. The long list must not push it off the
		// dialog.
		assertTrue(posicion[1] + publicar.getHeight() <= dialogo.getWindow().getDecorView().getHeight());

		((EditText) dialogo.findViewById(R.id.etComentario)).setText("Buena convocatoria");
		dialogo.findViewById(R.id.btnPublicar).performClick();
		// A comment without a name is refused with the not-empty validation message, and nothing
		// is sent.
		assertEquals(recurso(R.string.msg_field_validation_not_empty), mensajeDeDialogo());

		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		((EditText) dialogo.findViewById(R.id.etNombre)).setText("Carmen Núñez");
		dialogo.findViewById(R.id.btnPublicar).performClick();
		esperar(() -> mensajeDeDialogo() != null);
		assertEquals(recurso(R.string.msg_comment_sent_success), mensajeDeDialogo());

		// The posted comment must be added at the end of the list, at index antes.
		esperar(() -> lista.getAdapter().getCount() == antes + 1);
		CommentDto nuevo = (CommentDto) lista.getAdapter().getItem(antes);
		assertEquals("Carmen Núñez", nuevo.getAutor());
		assertEquals("Buena convocatoria", nuevo.getTexto());
	}

	private static void tocar(NoticiasDetalleActivity detalle, int boton, int veces) {
		// Each pass clicks the button once. The view is looked up again on every pass.
		for (int i = 0; i < veces; i++) {
			detalle.findViewById(boton).performClick();
		}
	}

	/** Elige la opcion del menu de compartir. */
	static void compartirCon(NoticiasDetalleActivity detalle, int opcion) {
		detalle.findViewById(R.id.imgCompartir).performClick();
		AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		String[] opciones = detalle.getResources().getStringArray(R.array.str_array_share_options);
		shadowOf(menu).clickOnItem(java.util.Arrays.asList(opciones).indexOf(detalle.getString(opcion)));
	}
}
