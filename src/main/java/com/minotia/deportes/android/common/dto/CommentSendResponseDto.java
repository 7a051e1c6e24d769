/*
 * Holds the status text that CommentSendResponseJsonParser reads from the reply; there is no
 * setter.
 */
package com.minotia.deportes.android.common.dto;

/**
 * Respuesta del servidor al envio de un comentario.
 */
public class CommentSendResponseDto {

	private String status;

	public CommentSendResponseDto(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
