/*
 * Holds the widgets of one gallery row and fills them from a GaleriaDto and an optional ad. The
 * View constructor looks up four widgets by id; when a layout lacks the banner id, findViewById
 * returns null and populate skips the banner. One static click listener serves every banner.
 * populate stores the ad's site URL in the banner's tag, and the listener reads it back and opens
 * it with an ACTION_VIEW intent.
 */
package com.minotia.deportes.android.fotos.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.widgets.BannerImageView;
import com.minotia.deportes.android.fotos.dto.GaleriaDto;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;

public class GalleryListItemViewHolder {
	
	private WebImageView imgThumbnail;
		
	private TextView lblTitle;
	private TextView lblDescription;
	
	private BannerImageView imgBanner;
	
	/**
	 * Shared by all holders because it keeps no state of its own; the URL comes from the clicked
	 * view's tag at click time.
	 */
	private static View.OnClickListener bannerOnClickListener = null;
	static {
		 bannerOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast expects the String that populate stores, which is set just before the
				// listener is attached.
				String urlSite = (String)v.getTag();
				
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(urlSite));
				
				v.getContext().startActivity(i);
			}
		};
	}
	
	public GalleryListItemViewHolder (WebImageView imgThumbnail, TextView lblTitle, 
			TextView lblDescription, BannerImageView imgBanner) {
		
		this.imgThumbnail = imgThumbnail;
		this.lblTitle = lblTitle;
		this.lblDescription = lblDescription;
		this.imgBanner = imgBanner;
	}
	
	public GalleryListItemViewHolder (View v) {
		this(
			(WebImageView)v.findViewById(R.id.imgThumbnail), 
			(TextView)v.findViewById(R.id.lblTitle), 
			(TextView)v.findViewById(R.id.lblDescription),
			(BannerImageView)v.findViewById(R.id.imgBanner)
			);
	}
	
	public void populate(GaleriaDto gallery, PublicidadDto publicidad, Animation animation) {
		// The URL is never null here, because getUrlThumbnail turns null into an empty string.
		imgThumbnail.setImageUrl(gallery.getUrlThumbnail());		
		imgThumbnail.loadImage();
		
		lblTitle.setText(gallery.getTitulo());
		lblDescription.setText(gallery.getDescripcion());
		
		// Both checks are needed: rows whose layout has no banner hold a null view, and the ad
		// stays null until the adapter receives one.
		if ((imgBanner != null) && (publicidad != null)) {			
			imgBanner.setPlaceholderImage(R.drawable.no_image);			
			imgBanner.setImageUrl(publicidad.getUrlImage());
			imgBanner.loadImage();			
			imgBanner.setTag(publicidad.getUrlSite());
			imgBanner.setOnClickListener(bannerOnClickListener);
		}
	}

}//end of class
