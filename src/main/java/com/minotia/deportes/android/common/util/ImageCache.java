package com.minotia.deportes.android.common.util;

import android.graphics.Bitmap;

/**
 * Cache de imagenes indexado por la URL de cada imagen.
 */
public interface ImageCache {

	/**
	 * @return la imagen guardada para la URL, o null si no esta en el cache.
	 */
	public Bitmap getImage(String imageUrl);

	public void storeImage(String imageUrl, byte[] imageByteArray);
}
