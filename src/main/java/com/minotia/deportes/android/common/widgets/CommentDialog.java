/*
 * Shows a news item's comments in a dialog whose lifecycle drives a CommentDialogViewHolder.
 * onCreate sets the layout and builds the holder. onStart registers the holder's broadcast
 * receivers and starts loading comments. onStop cancels pending tasks and unregisters the
 * receivers. The holder exists only after onCreate, so onStart and onStop depend on that order.
 */
package com.minotia.deportes.android.common.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dataservice.CommentsDataService;
import com.minotia.deportes.android.common.viewholder.CommentDialogViewHolder;
import com.minotia.deportes.android.noticias.dto.NewsDto;

/**
 * Dialogo de comentarios de una noticia: al mostrarse carga la lista, y su formulario envia
 * comentarios nuevos.
 */
public class CommentDialog extends Dialog {

	private NewsDto news;
	private CommentsDataService commentsDataService;
	private CommentDialogViewHolder commentDialogViewHolder;

	public CommentDialog(Context context, NewsDto news, CommentsDataService commentsDataService) {
		super(context);
		this.news = news;
		this.commentsDataService = commentsDataService;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.lbl_comment_title);
		setContentView(R.layout.comentarios);
		// The holder is built only after the layout is set, and it keeps the news item and the
		// data service it needs to load and send comments.
		commentDialogViewHolder = new CommentDialogViewHolder(this, news, commentsDataService);
	}

	@Override
	protected void onStart() {
		super.onStart();
		commentDialogViewHolder.registerBroadcastReceivers(true);
		commentDialogViewHolder.loadComments();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Every onStart registration is undone here, so a dialog that is hidden and shown again
		// registers its receivers afresh instead of twice.
		commentDialogViewHolder.cancelAllPendingTasks();
		commentDialogViewHolder.registerBroadcastReceivers(false);
	}

	/**
	 * @return el view holder, o null si el dialogo no se ha mostrado.
	 */
	public CommentDialogViewHolder getCommentDialogViewHolder() {
		return commentDialogViewHolder;
	}
}
