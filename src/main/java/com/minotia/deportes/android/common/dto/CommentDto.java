/*
 * Three strings set only in the constructor; CommentsListAdapter shows the date text exactly as
 * stored.
 */
package com.minotia.deportes.android.common.dto;

/**
 * Un comentario de una noticia.
 */
public class CommentDto {

	private String autor;
	private String fecha;
	private String texto;

	public CommentDto(String autor, String fecha, String texto) {
		this.autor = autor;
		this.fecha = fecha;
		this.texto = texto;
	}

	public String getAutor() {
		return autor;
	}

	public String getFecha() {
		return fecha;
	}

	public String getTexto() {
		return texto;
	}
}
