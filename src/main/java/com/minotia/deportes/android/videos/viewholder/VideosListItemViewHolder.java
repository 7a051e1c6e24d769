/*
 * Caches the views of one video list row and fills them from a VideoDto and an optional
 * PublicidadDto. A holder is built from an inflated row by looking up its children. populate loads
 * the thumbnail and writes the title, formatted date and duration. Only when the layout has a
 * banner view and an ad is given does it also load the ad image and store the ad's site URL in the
 * banner's tag for the shared click listener.
 */
package com.minotia.deportes.android.videos.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.common.widgets.BannerImageView;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;
import com.minotia.deportes.android.videos.dto.VideoDto;

public class VideosListItemViewHolder {

	/**
	 * One static listener serves every banner and opens, with a view intent, whatever String URL
	 * populate left in the clicked view's tag.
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
	
	private WebImageView imgVideo;

	private TextView lblTitulo;

	private TextView lblFecha;

	private TextView lblDuracion;
	
	private BannerImageView imgBanner;
	
	public VideosListItemViewHolder(WebImageView imgVideo, TextView lblTitulo, TextView lblFecha, TextView lblDuracion, BannerImageView bannerImage) {

		this.imgVideo = imgVideo;
		this.lblTitulo = lblTitulo;
		this.lblFecha = lblFecha;
		this.lblDuracion = lblDuracion;
		this.imgBanner = bannerImage;
	}

	public VideosListItemViewHolder(View v) {

		// findViewById yields null for a layout without R.id.imgBanner, which is how the plain
		// video row ends up with no banner.
		this((WebImageView) v.findViewById(R.id.imgVideo), (TextView) v.findViewById(R.id.lblTitulo), (TextView) v.findViewById(R.id.lblFecha), (TextView) v.findViewById(R.id.lblDuracion), (BannerImageView) v.findViewById(R.id.imgBanner));
	}

	public void populate(VideoDto video, PublicidadDto publicidad, Animation animRotateDefault) {

		this.imgVideo.setImageUrl(video.getUrlThumbnail());
		this.imgVideo.loadImage();
		this.lblTitulo.setText(video.getTitulo());
		// The date pattern comes from a string resource, read through the label's own context.
		this.lblFecha.setText(DateUtil.formatDate(video.getFecha(), this.lblFecha.getContext().getString(R.string.dd_mm_yyyy_date_format_2)));
		this.lblDuracion.setText(video.getDuracion());
		
		if (this.imgBanner != null && publicidad != null) {
			this.imgBanner.setPlaceholderImage(R.drawable.no_image);
			this.imgBanner.setImageUrl(publicidad.getUrlImage());
			this.imgBanner.loadImage();
			this.imgBanner.setTag(publicidad.getUrlSite());
			this.imgBanner.setOnClickListener(bannerOnClickListener);
		}
	}
}
