/*
 * Stand-in for droid-fu's ImageLoader, which no package registry serves: only the members this app
 * calls. It downloads images and keeps them in a disk cache under the app's cache folder.
 */
package com.github.droidfu.imageloader;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

	private static ImageCache imageCache;

	/**
	 * Creates the cache, with its disk directory, on first use.
	 */
	public static synchronized void initialize(Context context) {
		if (imageCache == null) {
			imageCache = new ImageCache();
			imageCache.enableDiskCache(context, ImageCache.DISK_CACHE_INTERNAL);
		}
	}

	/**
	 * @return the cache, or null before {@link #initialize}.
	 */
	public static ImageCache getImageCache() {
		return imageCache;
	}

	public static void clearCache() {
		if (imageCache != null) {
			imageCache.clear();
		}
	}

	/**
	 * The image at the URL, from the cache or else downloaded and cached.
	 */
	public static byte[] load(String imageUrl) throws IOException {
		byte[] image = imageCache.get(imageUrl);

		if (image == null) {
			InputStream in = new URL(imageUrl).openStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				image = out.toByteArray();
			} finally {
				in.close();
			}
			imageCache.put(imageUrl, image);
		}

		return image;
	}
}
