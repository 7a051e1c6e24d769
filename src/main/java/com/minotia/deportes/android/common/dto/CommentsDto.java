/*
 * The count is set on its own and never derived from the list, so it can differ from
 * getComments().size(); the list starts empty and is filled through its getter.
 */
package com.minotia.deportes.android.common.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Comentarios de una noticia: el total que informa el servidor y los comentarios leidos.
 */
public class CommentsDto {

	private int commentCount;
	private List<CommentDto> comments = new ArrayList<CommentDto>();

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * La lista misma, no una copia.
	 */
	public List<CommentDto> getComments() {
		return comments;
	}
}
