/*
 * Stand-in for droid-fu's image cache, which no package registry serves: a disk cache, one file an
 * image, named by its URL encoded, in a directory under the app's cache folder.
 */
package com.github.droidfu.imageloader;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ImageCache {

	public static final int DISK_CACHE_INTERNAL = 1;

	private File diskCacheDir;

	public boolean isDiskCacheEnabled() {
		return diskCacheDir != null;
	}

	public String getDiskCacheDirectory() {
		return (diskCacheDir == null) ? null : diskCacheDir.getAbsolutePath();
	}

	/**
	 * Creates the cache directory under the app's internal cache folder, whatever the device.
	 */
	public void enableDiskCache(Context context, int storageDevice) {
		diskCacheDir = new File(context.getCacheDir(), "droidfu/imagecache");
		diskCacheDir.mkdirs();
	}

	/**
	 * This stub reads the file anew on every call and keeps no in-memory map. Droid-fu's cache
	 * keeps entries in memory before falling back to disk.
	 */
	public synchronized byte[] get(String imageUrl) throws IOException {
		File file = toFile(imageUrl);
		if (!file.isFile()) {
			return null;
		}

		byte[] image = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			for (int read = 0, n; read < image.length && (n = in.read(image, read, image.length - read)) != -1;) {
				read += n;
			}
		} finally {
			in.close();
		}
		return image;
	}

	public synchronized void put(String imageUrl, byte[] image) throws IOException {
		diskCacheDir.mkdirs();
		FileOutputStream out = new FileOutputStream(toFile(imageUrl));
		try {
			out.write(image);
		} finally {
			out.close();
		}
	}

	public synchronized void clear() {
		File[] files = (diskCacheDir == null) ? null : diskCacheDir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	private File toFile(String imageUrl) throws UnsupportedEncodingException {
		return new File(diskCacheDir, URLEncoder.encode(imageUrl, "UTF-8"));
	}
}
