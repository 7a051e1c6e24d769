/*
 * Looks up the news detail views once from an activity, fills them from a NewsDto and connects the
 * four toolbar buttons to two listeners that the caller supplies. The lookups happen only in the
 * constructor, so the activity must already show the layout that holds these ids when the holder
 * is built. The content label and the two size bounds are exposed so that the font listener can
 * resize the content text within those limits.
 */
package com.minotia.deportes.android.noticias.viewholder;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.noticias.dto.NewsDto;

/**
 * Vistas del detalle de una noticia (layout noticias_detalle).
 */
public class NoticiasDetalleViewHolder {

	private TextView lblTitulo;
	private TextView lblAutor;
	private TextView lblFechaPub;
	private WebImageView imgDetalle;
	private TextView lblContenido;
	private View imgFontMin;
	private View imgFontPlus;
	private View imgComentar;
	private View imgCompartir;

	/** Limites del tamaño del texto del contenido, en pixeles. */
	private float textMinSize;
	private float textMaxSize;

	public NoticiasDetalleViewHolder(Activity activity) {
		this.lblTitulo = (TextView) activity.findViewById(R.id.lblTitulo);
		this.lblAutor = (TextView) activity.findViewById(R.id.lblAutor);
		this.lblFechaPub = (TextView) activity.findViewById(R.id.lblFechaPub);
		this.imgDetalle = (WebImageView) activity.findViewById(R.id.imgDetalle);
		this.lblContenido = (TextView) activity.findViewById(R.id.lblContenido);
		this.imgFontMin = activity.findViewById(R.id.imgFontMin);
		this.imgFontPlus = activity.findViewById(R.id.imgFontPlus);
		this.imgComentar = activity.findViewById(R.id.imgComentar);
		this.imgCompartir = activity.findViewById(R.id.imgCompartir);
		// Both bounds are read from dimension resources, and getDimension returns them already
		// scaled to the device's pixels.
		this.textMinSize = activity.getResources().getDimension(R.dimen.SubSubNormalText);
		this.textMaxSize = activity.getResources().getDimension(R.dimen.ExtraBiggerText);
	}

	public void populate(NewsDto news, View.OnClickListener fontSizeListener,
			View.OnClickListener shareCommentListener) {
		lblTitulo.setText(news.getTitulo());
		lblAutor.setText(news.getAutorAbreviado());
		// The date pattern is read from a string resource through the label's own context.
		lblFechaPub.setText(DateUtil.formatDate(news.getFechaPublicacion(),
				lblFechaPub.getContext().getString(R.string.dd_mm_yyyy_hh_mm_date_format)));
		// The URL is set before loadImage, so the load uses this news item's image.
		imgDetalle.setImageUrl(news.getMainNewImageUrl());
		imgDetalle.loadImage();
		// El contenido llega como HTML en el feed
		lblContenido.setText(Html.fromHtml(news.getContenido()));

		// Both font buttons share one listener, which receives the clicked view and so has to tell
		// shrink from grow by its id. The comment and share buttons work the same way.
		imgFontMin.setOnClickListener(fontSizeListener);
		imgFontPlus.setOnClickListener(fontSizeListener);
		imgComentar.setOnClickListener(shareCommentListener);
		imgCompartir.setOnClickListener(shareCommentListener);
	}

	public TextView getLblContenido() {
		return lblContenido;
	}

	public float getTextMinSize() {
		return textMinSize;
	}

	public float getTextMaxSize() {
		return textMaxSize;
	}
}
