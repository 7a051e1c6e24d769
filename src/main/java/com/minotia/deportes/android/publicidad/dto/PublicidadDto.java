/*
 * Holds the image URL and target URL of one banner, both set only by the constructor; nothing here
 * checks them for null.
 */
package com.minotia.deportes.android.publicidad.dto;

/**
 * Banner de publicidad: su imagen y el sitio que abre.
 */
public class PublicidadDto {

	private String urlImage;
	private String urlSite;

	public PublicidadDto(String urlImage, String urlSite) {
		this.urlImage = urlImage;
		this.urlSite = urlSite;
	}

	public String getUrlImage() {
		return urlImage;
	}

	public String getUrlSite() {
		return urlSite;
	}
}
