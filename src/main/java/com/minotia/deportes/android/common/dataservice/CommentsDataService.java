/*
 * Contract that LoadCommentsTask and SendCommentTask call from their background work to read and
 * post comments; every failure reaches them as DataServiceException.
 */
package com.minotia.deportes.android.common.dataservice;

import com.minotia.deportes.android.common.dto.CommentsDto;
import com.minotia.deportes.android.common.exception.DataServiceException;

public interface CommentsDataService {

	/**
	 * Una pagina de comentarios, numeradas desde 0.
	 */
	public CommentsDto getComments(String getCommentsUrl, int numComments, int page) throws DataServiceException;

	/**
	 * Todos los comentarios, pagina por pagina hasta el total que informa el servidor.
	 */
	public CommentsDto getComments(String getCommentsUrl) throws DataServiceException;

	/**
	 * @return true si el servidor acepto el comentario.
	 */
	public boolean sendComment(String name, String comment, String urlFrom) throws DataServiceException;
}
