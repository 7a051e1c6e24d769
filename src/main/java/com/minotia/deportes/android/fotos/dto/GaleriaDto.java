/*
 * Describes one gallery as listed in the index: its title, description, thumbnail URL and gallery
 * URL, plus an optional thumbnail bitmap.
 */
package com.minotia.deportes.android.fotos.dto;

import android.graphics.Bitmap;

public class GaleriaDto {

	private String titulo;
	private String descripcion;
	private String urlThumbnail;
	private String urlGallery;
	
	private Bitmap bitmapThumbnail;
	
	public GaleriaDto(String titulo, String descripcion, String urlThumbnail, String urlGallery) {
		super();
		this.titulo = titulo;
		this.descripcion = descripcion;
		this.urlThumbnail = urlThumbnail;
		this.urlGallery = urlGallery;
	}

	/**
	 * Each text getter replaces a null field with an empty string and stores it, so views never
	 * receive null.
	 */
	public String getTitulo() {
		if (titulo == null) {
			titulo = "";
		}
		return titulo;
	}

	public String getDescripcion() {		
		if (descripcion ==null) {
			descripcion ="";
		}
		return descripcion;
	}

	public String getUrlThumbnail() {
		if (urlThumbnail==null) {
			urlThumbnail ="";
		}
		return urlThumbnail;
	}

	public String getUrlGallery() {
		if (urlGallery ==null) {
			urlGallery ="";
		}
		return urlGallery;
	}

	/**
	 * Unlike the text getters, this returns null until setBitmapThumbnail is called.
	 */
	public Bitmap getBitmapThumbnail() {
		return bitmapThumbnail;
	}

	public void setBitmapThumbnail(Bitmap bitmapThumbnail) {
		this.bitmapThumbnail = bitmapThumbnail;
	}

	/**
	 * Reads the raw fields, so values not yet read through a getter print as null.
	 */
	@Override
	public String toString() {
		return "GaleriaDto [titulo=" + titulo + ", descripcion=" + descripcion
				+ ", urlThumbnail=" + urlThumbnail + ", urlGallery="
				+ urlGallery + "]";
	}

}//end of class
