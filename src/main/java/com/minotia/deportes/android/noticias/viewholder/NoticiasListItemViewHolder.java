/*
 * Caches the four child views of a news list row and fills them from a NewsDto and an optional
 * PublicidadDto. A holder is built either from the views directly or by looking them up in an
 * inflated row. populate sets the image URL, starts the image load, and writes the title and
 * description. When the row layout has a banner and an ad is supplied, the banner gets the ad
 * image and keeps the ad's site URL as its tag, which the shared click listener later reads to
 * open that URL.
 */
package com.minotia.deportes.android.noticias.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.widgets.BannerImageView;
import com.minotia.deportes.android.noticias.adapter.NoticiasListAdapter;
import com.minotia.deportes.android.noticias.dto.NewsDto;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;

public class NoticiasListItemViewHolder {

	/**
	 * One static instance serves every row, so the URL comes from the clicked view's tag rather
	 * than from any holder field, which is why populate stores it there.
	 */
	private static View.OnClickListener bannerOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String urlSite = (String) v.getTag();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(urlSite));
			v.getContext().startActivity(intent);
		}

	};

	private WebImageView imgNew;

	private TextView lblNewTitle;

	private TextView lblNewPreview;

	private BannerImageView imgBanner;

	public NoticiasListItemViewHolder(WebImageView imgNew, TextView lblNewTitle, TextView lblNewPreview,
			BannerImageView bannerImage) {

		this.imgNew = imgNew;
		this.lblNewTitle = lblNewTitle;
		this.lblNewPreview = lblNewPreview;
		this.imgBanner = bannerImage;
	}

	public NoticiasListItemViewHolder(View v) {

		this((WebImageView) v.findViewById(R.id.imgNew), (TextView) v.findViewById(R.id.lblNewTitle), (TextView) v.findViewById(R.id.lblNewPreview), (BannerImageView) v.findViewById(R.id.imgBanner));
	}

	public void populate(NewsDto noticia, int position, PublicidadDto publicidad, Animation animRotateDefault) {

		// The featured position gets the larger main image and every other row uses the thumbnail.
		if (position == NoticiasListAdapter.POS_NOTICIA_PRINCIPAL) {
			this.imgNew.setImageUrl(noticia.getMainNewImageUrl());
		}else{
			this.imgNew.setImageUrl(noticia.getUrlThumbnail());
		}
		this.imgNew.loadImage();
		this.lblNewTitle.setText(noticia.getTitulo());
		this.lblNewPreview.setText(noticia.getDescripcion());

		// imgBanner is null when the inflated layout has no R.id.imgBanner, so only banner layouts
		// take this branch.
		if (this.imgBanner != null && publicidad != null) {
			this.imgBanner.setPlaceholderImage(R.drawable.no_image);
			this.imgBanner.setImageUrl(publicidad.getUrlImage());
			this.imgBanner.loadImage();
			this.imgBanner.setTag(publicidad.getUrlSite());
			this.imgBanner.setOnClickListener(bannerOnClickListener);
		}
	}
}
