/*
 * Inflates comments_item once per row view and reuses it through a holder kept in the view's tag.
 * getView has the holder fill four labels from the comment at that position, passing position plus
 * one as the shown number. The list is held, not copied, so later changes show once the list view
 * asks again.
 */
package com.minotia.deportes.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dto.CommentDto;

import java.util.List;

/**
 * Lista de comentarios del dialogo de comentarios, numerados desde 1.
 */
public class CommentsListAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<CommentDto> comments;

	public CommentsListAdapter(Context context, List<CommentDto> comments) {
		this.layoutInflater = LayoutInflater.from(context);
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id only names the same comment while the list is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		CommentItemViewHolder viewHolder;

		// A null convertView means no recycled row exists, so one is inflated and its holder
		// stored in the tag; otherwise the tag already holds that row's holder and the
		// findViewById lookups are not repeated.
		if (v == null) {
			v = layoutInflater.inflate(R.layout.comments_item, null);
			viewHolder = new CommentItemViewHolder(v);
			v.setTag(viewHolder);
		} else {
			viewHolder = (CommentItemViewHolder) v.getTag();
		}

		viewHolder.populate(comments.get(position), position + 1);
		return v;
	}

	/**
	 * Vistas de un renglon de comentario.
	 */
	private static class CommentItemViewHolder {

		private TextView lblPos;
		private TextView lblAuthor;
		private TextView lblFechaHora;
		private TextView lblCommentText;

		CommentItemViewHolder(View v) {
			lblPos = (TextView) v.findViewById(R.id.lblPos);
			lblAuthor = (TextView) v.findViewById(R.id.lblAuthor);
			lblFechaHora = (TextView) v.findViewById(R.id.lblFechaHora);
			lblCommentText = (TextView) v.findViewById(R.id.lblCommentText);
		}

		void populate(CommentDto comment, int pos) {
			lblPos.setText(String.valueOf(pos));
			lblAuthor.setText(comment.getAutor());
			lblFechaHora.setText(comment.getFecha());
			lblCommentText.setText(comment.getTexto());
		}
	}
}
