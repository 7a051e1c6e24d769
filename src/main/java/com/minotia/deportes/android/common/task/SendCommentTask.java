/*
 * Posts one comment in the background and keeps whether the data service reported it accepted.
 */
package com.minotia.deportes.android.common.task;

import android.content.Context;

import com.minotia.deportes.android.common.dataservice.CommentsDataService;
import com.minotia.deportes.android.common.exception.DataServiceException;

/**
 * Envia un comentario: execute recibe el nombre, el comentario y la URL de la noticia.
 */
public class SendCommentTask extends BaseTask {

	private CommentsDataService commentsDataService;
	private boolean sent;

	public SendCommentTask(String action, Context context, CommentsDataService commentsDataService) {
		super(action, context);
		this.commentsDataService = commentsDataService;
	}

	@Override
	protected void ejecutar(String... params) throws DataServiceException {
		// Arguments are positional, in the order name, comment, news URL; fewer than three throws
		// ArrayIndexOutOfBoundsException on the background thread.
		sent = commentsDataService.sendComment(params[0], params[1], params[2]);
	}

	/**
	 * false both before the task finishes and when the service refused; a failure throws instead.
	 */
	public boolean isSent() throws DataServiceException {
		verificarResultado();
		return sent;
	}
}
