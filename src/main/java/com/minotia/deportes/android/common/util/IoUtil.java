/*
 * Stream and directory helpers: a byte-copy loop that the text reader builds on, plus recursive
 * size and flat deletion for a directory.
 */
package com.minotia.deportes.android.common.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Operaciones de entrada y salida sobre flujos y directorios.
 */
public class IoUtil {

	private static final String LOG_TAG = IoUtil.class.getName();
	private static final int BUFFER_SIZE = 4096;

	/**
	 * Suma el tamaño en bytes de los archivos del directorio y de sus subdirectorios.
	 */
	public static long getDirSize(File dir) {
		long size = 0;
		// listFiles returns null when dir is not a directory or cannot be read, so a missing
		// directory gives 0.
		File[] files = dir.listFiles();

		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? getDirSize(file) : file.length();
			}
		}

		return size;
	}

	/**
	 * Borra los archivos del directorio, que se conserva. Devuelve false si alguno no se borro.
	 */
	public static boolean deleteDirFiles(File dir) {
		boolean noErrors = true;
		File[] files = dir.listFiles();

		if (files != null) {
			for (File file : files) {
				// Subdirectories are skipped, so their contents survive and never make the result
				// false.
				if (file.isFile() && !file.delete()) {
					noErrors = false;
				}
			}
		}

		return noErrors;
	}

	/**
	 * Copies until end of stream in 4096-byte chunks and does not close the stream; the caller
	 * owns it.
	 */
	public static byte[] toByteArray(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int read;

		while ((read = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}

		return out.toByteArray();
	}

	/**
	 * Lee todo el flujo como texto en el encoding dado. Si la lectura falla devuelve lo que se
	 * pudo leer hasta entonces, que el parser rechazara.
	 */
	public static String inputStreamToString(InputStream inputStream, String encoding) {
		String result = "";

		try {
			// When reading fails, or the encoding name is unknown (also an IOException), the
			// assignment never runs, so the method returns the empty string rather than partial
			// text.
			result = new String(toByteArray(inputStream), encoding);
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error al leer el flujo", e);
		}

		return result;
	}

	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			// Nada que hacer si no se puede cerrar
		}
	}
}
