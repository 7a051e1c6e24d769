package com.minotia.deportes.android.noticias.dto;

/*
 * Información de una variante en tipo multimedia para según use, se verá algo mejor.
 * Es una imagen, hay por lo menos un par de tamaños diferentes
 *
 */
public class MediaItemDto {
	
	/**
	 * These exact dimensions mark the main news image in NewsDto.getMainNewImageUrl.
	 */
	public static final int MAIN_NEW_IMAGE_WIDTH = 300;
	public static final int MAIN_NEW_IMAGE_HEIGHT = 170;
	private String url;
	private String medium;
	private int height;
	private int width;
	
	public MediaItemDto(){
		
	}
	
	/**
	 * Note that height comes before width in this parameter order.
	 */
	public MediaItemDto(String url, String medium, int height, int width){
		this.url = url;
		this.medium = medium;
		this.height = height;
		this.width = width;
	}
	
	/**
	 * A null url is replaced by "" and stored, so it is never returned as null.
	 */
	public String getUrl() {
		if (url == null) {
			url = "";
		}
		return url;
	}
	public String getMedium() {
		if (medium == null) {
			medium = "";
		}
		return medium;
	}
	public int getHeight() {
		return height;
	}
	public int getWidth() {
		return width;
	}

}
