package com.minotia.deportes.android.noticias.dto;

import com.minotia.deportes.android.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Entidad de una noticia generica
 *
 */
public class NewsDto {

	public static final int POS_IMG_MAIN_NEW = 1;
	
	private String titulo;
	private String author;
	private String descripcion;
	private Date fechaPublicacion;
	private String urlThumbnail;
	private String urlNoticia;
	private String urlFeedComentarios;
	
	private String contenido;
	
	private List<MediaItemDto> mediaGroup;
	private String[] mediaKeywords;

	
	/**
	 * Every text getter replaces null with "" and stores it, so none of them ever returns null.
	 */
	public String getTitulo() {
		if (titulo == null)
			titulo = "";
		return titulo;
	}

	
	public String getAuthor() {
		if (author == null)
			author = "";
		return author;
	}

	
	public String getDescripcion() {
		if (descripcion == null)
			descripcion = "";
		return descripcion;
	}

	
	/**
	 * A missing date becomes the time of the first read and then stays fixed.
	 */
	public Date getFechaPublicacion() {
		if (fechaPublicacion == null)
			fechaPublicacion = new Date();
		return fechaPublicacion;
	}

	
	public String getUrlThumbnail() {
		if (urlThumbnail == null)
			urlThumbnail = "";
		return urlThumbnail;
	}

	
	public String getUrlNoticia() {
		if (urlNoticia == null)
			urlNoticia = "";
		return urlNoticia;
	}

	
	public String getUrlFeedComentarios() {
		if (urlFeedComentarios == null)
			urlFeedComentarios = "";
		return urlFeedComentarios;
	}
	
	
	public String getContenido() {
		if (contenido == null)
			contenido = "";
		return contenido;
	}
	
	
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	
	public void setAuthor(String author) {
		this.author = author;
	}

	
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	
	public void setFechaPublicacion(Date fechaPublicacion) {
		this.fechaPublicacion = fechaPublicacion;
	}

	
	public void setUrlThumbnail(String urlThumbnail) {
		this.urlThumbnail = urlThumbnail;
	}

	
	public void setUrlNoticia(String urlNoticia) {
		this.urlNoticia = urlNoticia;
	}

	
	public void setUrlFeedComentarios(String urlFeedComentarios) {
		this.urlFeedComentarios = urlFeedComentarios;
	}
	
	
	public void setContenido(String contenido) {
		this.contenido = contenido;
	}
	

	
	/**
	 * This returns the live list, so changes made by callers change this item.
	 */
	public List<MediaItemDto> getMediaGroup() {
		if(mediaGroup == null){
			mediaGroup = new ArrayList<MediaItemDto>();
		}
		return this.mediaGroup;
	}

	
	/**
	 * This returns the stored array itself, not a copy.
	 */
	public String[] getMediaKeywords() {
		if (mediaKeywords == null) {
			mediaKeywords = new String[0];
		}
		return mediaKeywords;
	}
	
	/**
	 * Agrega una variación o pieza multimedia
	 * 
	 */
	public void addMediaItem(final MediaItemDto mediaItem){
		getMediaGroup().add(mediaItem);
	}

	public void setMediaKeywords(String[] mediaKeywords) {
		this.mediaKeywords = mediaKeywords;
	}
	
	/**
	 * Lee la lista de elementos multimedia en busca de la imagen principal.
	 * Si no lo encuentra, regresa la de thumnail normal.
	 * 
	 * @return 	url de la imagen multimedia principal o la que comunmente se ocupa en todo lo demás, nunca nulo
	 */
	public String getMainNewImageUrl(){
		
		// The first item whose width and height both match exactly wins. If none matches, the
		// thumbnail is used.
		String maybeMainImageUrl = null;
		Iterator<MediaItemDto> nextMediaItem = getMediaGroup().iterator();
		MediaItemDto currentMediaItem;
		
		while(nextMediaItem.hasNext()){
			
			currentMediaItem = nextMediaItem.next();
			
			if(MediaItemDto.MAIN_NEW_IMAGE_WIDTH == currentMediaItem.getWidth()
				&& MediaItemDto.MAIN_NEW_IMAGE_HEIGHT == currentMediaItem.getHeight()){
				
				// A matching item with no url yields "" rather than falling back to the thumbnail.
				maybeMainImageUrl = currentMediaItem.getUrl();
				break;
			}
		}
		
		if(maybeMainImageUrl == null){
			// No se encontró la imagen principal
			// Por ende, se manda la normal
			maybeMainImageUrl = getUrlThumbnail();
		}
		
		return maybeMainImageUrl;
	}
	
	/**
	 * Lee el autor para mostrarlo acotado sólo a las siglas
	 * 
	 * @return autor de la noticia acotado
	 */
	public String getAutorAbreviado(){
		return StringUtil.getStringBetweenParentheses(getAuthor());
	}

	@Override
	public String toString() {
		// This reads the raw fields, so unset values print as null and no defaults are stored.
		// mediaKeywords is left out.
		return "NewsDto [titulo=" + titulo + ", author=" + author
				+ ", descripcion=" + descripcion + ", fechaPublicacion="
				+ fechaPublicacion + ", urlThumbnail=" + urlThumbnail
				+ ", urlNoticia=" + urlNoticia + ", urlFeedComentarios="
				+ urlFeedComentarios + ", contenido=" + contenido
				+ ", mediaGroup=" + mediaGroup + "]";
	}
}
