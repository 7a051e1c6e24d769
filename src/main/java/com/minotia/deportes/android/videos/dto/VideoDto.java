/*
 * Holds one video's title, image and page URLs, video URL, date and duration, all fixed at
 * construction. Each getter replaces a null field with a default and stores it, so callers never
 * get null. Text fields become the empty string, and the date becomes the time of the first
 * getFecha call, which later calls then return unchanged.
 */
package com.minotia.deportes.android.videos.dto;

import java.util.Date;

/**
 * Objeto que representa la informacion de los videos
 */
public class VideoDto {

	private String titulo;
	private String urlThumbnail;
	private String urlInfo;
	private String urlVideo;
	private Date fecha;
	private String duracion;

	public VideoDto(String titulo, String urlThumbnail, String urlInfo, String urlVideo, Date fecha, String duracion) {
		this.titulo = titulo;
		this.urlThumbnail = urlThumbnail;
		this.urlInfo = urlInfo;
		this.urlVideo = urlVideo;
		this.fecha = fecha;
		this.duracion = duracion;
	}

	/**
	 * @return the titulo
	 */
	public String getTitulo() {

		if (this.titulo == null) {
			this.titulo = "";
		}

		return this.titulo;
	}

	/**
	 * @return the urlThumbnail
	 */
	public String getUrlThumbnail() {

		if (this.urlThumbnail == null) {
			this.urlThumbnail = "";
		}
		return this.urlThumbnail;
	}

	public String getUrlInfo() {

		if (this.urlInfo == null) {
			this.urlInfo = "";
		}

		return this.urlInfo;
	}

	/**
	 * @return the url
	 */
	public String getUrlVideo() {

		if (this.urlVideo == null) {
			this.urlVideo = "";
		}

		return this.urlVideo;
	}

	public Date getFecha() {

		if (this.fecha == null) {
			this.fecha = new Date();
		}

		return this.fecha;
	}

	public String getDuracion() {

		if (this.duracion == null) {
			this.duracion = "";
		}

		return this.duracion;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Reads the fields directly, so a null field still shows as null here until the matching
		// getter has replaced it.
		return "VideoDto [titulo=" + titulo + ", urlThumbnail=" + urlThumbnail + ", urlInfo=" + urlInfo + ", urlVideo=" + urlVideo + ", fecha=" + fecha + ", duracion=" + duracion + "]";
	}
}
