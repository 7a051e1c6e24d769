/*
 * setImageUrl must come before loadImage, which captures the URL when it starts. loadImage asks
 * the shared ImageCacheImpl first; on a miss a new thread downloads the bytes, stores them in the
 * cache, decodes them and posts the bitmap to the main thread. Until then, and after a failed
 * download, the placeholder resource stays.
 */
package com.minotia.deportes.android.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.minotia.deportes.android.common.util.ImageCache;
import com.minotia.deportes.android.common.util.ImageCacheImpl;
import com.minotia.deportes.android.common.util.IoUtil;
import com.minotia.deportes.android.common.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Imagen descargada de una URL, para los banners. Muestra la imagen de espera hasta que la
 * descarga termina, y guarda lo descargado en el cache de imagenes de la aplicacion.
 */
public class BannerImageView extends ImageView {

	private static final String LOG_TAG = BannerImageView.class.getName();

	private String imageUrl;

	public BannerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlaceholderImage(int resId) {
		setImageResource(resId);
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Muestra la imagen desde el cache o, si no esta, la descarga fuera del hilo principal.
	 */
	public void loadImage() {
		final ImageCache imageCache = ImageCacheImpl.getInstance(getContext());
		final String url = imageUrl;
		Bitmap cached = imageCache.getImage(url);

		if (cached != null) {
			setImageBitmap(cached);
			return;
		}

		// Bound to the main looper because setImageBitmap must run on the UI thread, not the
		// download thread.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				InputStream inputStream = null;
				try {
					inputStream = new URL(url).openStream();
					byte[] image = IoUtil.toByteArray(inputStream);
					// Cached before decoding, so a later loadImage for this URL finds the image
					// even if this view has moved on to another.
					imageCache.storeImage(url, image);
					final Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);

					mainHandler.post(new Runnable() {
						public void run() {
							// La vista pudo recibir otra URL mientras tanto
							if (url.equals(imageUrl)) {
								setImageBitmap(bitmap);
							}
						}
					});
				} catch (IOException e) {
					// Nothing is cached and the view keeps its current image.
					Log.e(LOG_TAG, "Error al descargar la imagen: " + url, e);
				} finally {
					IoUtil.closeQuietly(inputStream);
				}
			}
		}).start();
	}
}
