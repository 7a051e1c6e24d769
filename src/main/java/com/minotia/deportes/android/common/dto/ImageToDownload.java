/*
 * Equality and hashing both use only the file name, so they agree when entries sit in a HashSet or
 * HashMap; String.valueOf lets a null name compare as the text "null" without throwing.
 */
package com.minotia.deportes.android.common.dto;

import android.graphics.Bitmap;

/**
 * Entrada del cache de imagenes. Dos entradas son iguales si tienen el mismo nombre de archivo,
 * sin importar su bitmap.
 */
public class ImageToDownload {

	private String fileName;
	private Bitmap bitMap;

	public ImageToDownload(String fileName, Bitmap bitMap) {
		this.fileName = fileName;
		this.bitMap = bitMap;
	}

	public Bitmap getBitMap() {
		return bitMap;
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof ImageToDownload) && String.valueOf(fileName).equals(((ImageToDownload) obj).fileName);
	}

	@Override
	public int hashCode() {
		return String.valueOf(fileName).hashCode();
	}
}
