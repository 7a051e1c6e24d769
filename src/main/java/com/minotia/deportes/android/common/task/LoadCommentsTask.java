/*
 * Fetches every comment of one feed through CommentsDataService and keeps the CommentsDto for the
 * screen to read once the broadcast arrives; execute must get the feed URL as its first argument.
 */
package com.minotia.deportes.android.common.task;

import android.content.Context;

import com.minotia.deportes.android.common.dataservice.CommentsDataService;
import com.minotia.deportes.android.common.dto.CommentsDto;
import com.minotia.deportes.android.common.exception.DataServiceException;

/**
 * Carga todos los comentarios del feed cuya URL recibe execute.
 */
public class LoadCommentsTask extends BaseTask {

	private CommentsDataService commentsDataService;
	private CommentsDto comments;

	public LoadCommentsTask(String action, Context context, CommentsDataService commentsDataService) {
		super(action, context);
		this.commentsDataService = commentsDataService;
	}

	@Override
	protected void ejecutar(String... params) throws DataServiceException {
		comments = commentsDataService.getComments(params[0]);
	}

	public CommentsDto getComments() throws DataServiceException {
		verificarResultado();
		// Still null if read before the task has finished.
		return comments;
	}
}
