/*
 * Creates a droid-fu WebImageView only when the Gallery has none to recycle, then points the view
 * at the URL for that position and starts its load.
 */
package com.minotia.deportes.android.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.github.droidfu.widgets.WebImageView;
import com.minotia.deportes.android.common.util.AndroidUtil;

import java.util.List;

/**
 * Muestra cada URL de la lista en un WebImageView del tamaño de la galeria.
 */
@SuppressWarnings("deprecation")
public class CustomWebGalleryAdapter extends BaseAdapter {

	private Context context;
	private List<String> urls;

	public CustomWebGalleryAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WebImageView webImageView = (WebImageView) convertView;

		// Only new views get the match-parent params and the parent fitting; a recycled view
		// already has them, so only its URL changes.
		if (webImageView == null) {
			webImageView = new WebImageView(context, null);
			webImageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
			AndroidUtil.adjustWebImageViewToParent(webImageView);
		}

		webImageView.setImageUrl(urls.get(position));
		webImageView.loadImage();
		return webImageView;
	}
}
