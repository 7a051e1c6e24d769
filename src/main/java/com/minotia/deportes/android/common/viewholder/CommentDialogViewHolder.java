/*
 * Drives two tasks from the comments dialog, loading the feed and posting the form, each reporting
 * back by broadcasting its action to one receiver. Starting either task cancels both, so only the
 * newest one updates the views. The receiver reads the finished task's getter, which throws any
 * stored failure, and a successful send clears the comment box and reloads the list.
 */
package com.minotia.deportes.android.common.viewholder;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.adapter.CommentsListAdapter;
import com.minotia.deportes.android.common.dataservice.CommentsDataService;
import com.minotia.deportes.android.common.dto.CommentsDto;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.task.LoadCommentsTask;
import com.minotia.deportes.android.common.task.SendCommentTask;
import com.minotia.deportes.android.common.util.AndroidUtil;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.noticias.dto.NewsDto;

/**
 * Vistas del dialogo de comentarios y sus tareas: la carga de la lista y el envio del formulario.
 * Cada tarea avisa con un broadcast al terminar.
 */
public class CommentDialogViewHolder {

	private static final String LOG_TAG = CommentDialogViewHolder.class.getName();
	/**
	 * Built from the class name so the intent filter matches only these two tasks' broadcasts.
	 */
	public static final String LOAD_COMMENTS_ACTION = CommentDialogViewHolder.class.getName() + "_LOAD_COMMENTS_ACTION";
	public static final String SEND_COMMENT_ACTION = CommentDialogViewHolder.class.getName() + "_SEND_COMMENT_ACTION";

	private Context context;
	private NewsDto news;
	private CommentsDataService commentsDataService;
	private LoadCommentsTask loadCommentsTask;
	private SendCommentTask sendCommentTask;

	private TextView lblCommentCount;
	private TextView lblEmptyList;
	private ListView listViewComments;
	private EditText etNombre;
	private EditText etComentario;

	public CommentDialogViewHolder(Dialog dialog, NewsDto news, CommentsDataService commentsDataService) {
		this.context = dialog.getContext();
		this.news = news;
		this.commentsDataService = commentsDataService;

		((TextView) dialog.findViewById(R.id.lblTitulo)).setText(news.getTitulo());
		this.lblCommentCount = (TextView) dialog.findViewById(R.id.lblCommentCount);
		this.lblEmptyList = (TextView) dialog.findViewById(R.id.lblEmptyList);
		this.listViewComments = (ListView) dialog.findViewById(R.id.listViewComments);
		this.etNombre = (EditText) dialog.findViewById(R.id.etNombre);
		this.etComentario = (EditText) dialog.findViewById(R.id.etComentario);
		dialog.findViewById(R.id.btnPublicar).setOnClickListener(publicarClickListener);
	}

	public void loadComments() {
		// A cancelled AsyncTask sends no broadcast, so an older load or send cannot overwrite what
		// this load shows.
		cancelAllPendingTasks();
		lblEmptyList.setText(R.string.msg_comment_loading);
		loadCommentsTask = new LoadCommentsTask(LOAD_COMMENTS_ACTION, context, commentsDataService);
		loadCommentsTask.execute(news.getUrlFeedComentarios());
	}

	public void cancelAllPendingTasks() {
		if (loadCommentsTask != null && !loadCommentsTask.isCancelled()) {
			loadCommentsTask.cancel(true);
		}
		if (sendCommentTask != null && !sendCommentTask.isCancelled()) {
			sendCommentTask.cancel(true);
		}
	}

	/**
	 * Each true call needs exactly one later false call on the same dialog Context; unregistering
	 * a receiver that is not registered makes Android throw IllegalArgumentException. Registering
	 * only after a task ends misses its broadcast, leaving the waiting text on screen.
	 */
	public void registerBroadcastReceivers(boolean register) {
		if (register) {
			IntentFilter intentFilter = new IntentFilter(LOAD_COMMENTS_ACTION);
			intentFilter.addAction(SEND_COMMENT_ACTION);
			context.registerReceiver(broadcastReceiver, intentFilter);
		} else {
			context.unregisterReceiver(broadcastReceiver);
		}
	}

	/**
	 * Valida que nombre y comentario no esten vacios y envia el comentario.
	 */
	private View.OnClickListener publicarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String nombre = etNombre.getText().toString().trim();
			String comentario = etComentario.getText().toString().trim();

			// Both fields were trimmed, so text made only of spaces counts as empty and no task
			// starts.
			if (StringUtil.isBlank(nombre) || StringUtil.isBlank(comentario)) {
				AndroidUtil.showDialog(context, R.string.msg_field_validation_not_empty);
				return;
			}

			cancelAllPendingTasks();
			lblEmptyList.setText(R.string.msg_comment_sending);
			sendCommentTask = new SendCommentTask(SEND_COMMENT_ACTION, context, commentsDataService);
			sendCommentTask.execute(nombre, comentario, news.getUrlNoticia());
		}
	};

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			if (LOAD_COMMENTS_ACTION.equals(intent.getAction())) {
				showComments();
			} else if (SEND_COMMENT_ACTION.equals(intent.getAction())) {
				boolean sent = false;
				try {
					// A failure throws here, is logged and leaves sent false, so the error dialog
					// is shown.
					sent = sendCommentTask.isSent();
				} catch (DataServiceException e) {
					Log.e(LOG_TAG, "Error al enviar el comentario", e);
				}

				AndroidUtil.showDialog(context, sent ? R.string.msg_comment_sent_success : R.string.msg_comment_sent_error);
				// On success the comment box is cleared but the name kept, and the list reloads so
				// the new comment can appear.
				if (sent) {
					etComentario.setText("");
					loadComments();
				}
			}
		}
	};

	private void showComments() {
		try {
			CommentsDto comments = loadCommentsTask.getComments();
			// The shown count is the size of the list read, not getCommentCount.
			lblCommentCount.setText(context.getString(R.string.msg_comment_found, comments.getComments().size()));
			listViewComments.setAdapter(new CommentsListAdapter(context, comments.getComments()));
			// This label doubles as the status line: the empty message for zero comments,
			// otherwise cleared, replacing the loading text set in loadComments.
			lblEmptyList.setText(comments.getComments().isEmpty() ? context.getString(R.string.msg_comment_list_empty) : "");
		} catch (DataServiceException e) {
			Log.e(LOG_TAG, "Error al obtener los comentarios", e);
			// A failed load keeps whatever adapter the list already had and shows the access-error
			// text in the same label.
			lblEmptyList.setText(R.string.lbl_dialog_data_access_error);
		}
	}
}
