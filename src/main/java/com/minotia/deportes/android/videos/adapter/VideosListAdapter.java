/*
 * Backs the videos list by serving VideoDto rows from a list it holds by reference, inflating one
 * of two row layouts and binding each row through a VideosListItemViewHolder kept in the view's
 * tag. Only row 1 uses the layout with a banner, so the adapter reports two view types and the
 * list hands recycled views back only to rows of the same type. updateVideos swaps in a new list
 * and ad together and asks the list to redraw.
 */
package com.minotia.deportes.android.videos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;
import com.minotia.deportes.android.videos.dto.VideoDto;
import com.minotia.deportes.android.videos.viewholder.VideosListItemViewHolder;

import java.util.List;

public class VideosListAdapter extends BaseAdapter {

	/**
	 * With the value 1 the banner sits in the second row, so a list with fewer than two videos
	 * shows no banner.
	 */
	private static final int POS_BANNER = 1;
	
	private static final int ROW_TYPE_NORMAL_VIDEO = 0;
	
	private static final int ROW_TYPE_NORMAL_VIDEO_WITH_BANNER = 1;
	
	private static final int ROW_TYPE_COUNT = 2;
	
	private Context context;
	
	private LayoutInflater layoutInflater;

	private List<VideoDto> videos;
	
	private Animation animRotateDefault;

	private PublicidadDto publicidad;
	
	public VideosListAdapter(Context context, List<VideoDto> videos) {

		this.context = context;
		this.videos = videos;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.animRotateDefault = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_default);
	}

	@Override
	public int getCount() {

		return this.videos.size();
	}

	@Override
	public Object getItem(int position) {

		return this.videos.get(position);
	}

	@Override
    public long getItemId(int position) 
    { 
        // The row index doubles as the id, so an id stays stable only until the list is replaced.
        return position; 
    } 

	@Override
	public int getItemViewType(int position) {
		
		if (position == POS_BANNER) {
			return ROW_TYPE_NORMAL_VIDEO_WITH_BANNER;
		}
		return ROW_TYPE_NORMAL_VIDEO;
	}
	
	@Override
	public int getViewTypeCount() {

		return ROW_TYPE_COUNT;
	}

	@Override
	public View getView(final int position, View v, ViewGroup viewGroup) {

		final VideoDto video = this.videos.get(position);

		VideosListItemViewHolder videosListItemViewHolder;
		View currentView = v;
		int rowType = getItemViewType(position); 
		// Si el view es null entonces se necesita inflar uno
		if (currentView == null) {
			// Only a fresh view needs a layout choice, because getViewTypeCount and
			// getItemViewType keep the two layouts in separate recycling pools and a recycled view
			// already matches rowType.
			switch(rowType) {
				case ROW_TYPE_NORMAL_VIDEO:
					currentView = this.layoutInflater.inflate(R.layout.videos_list_item, null);
					break;
				case ROW_TYPE_NORMAL_VIDEO_WITH_BANNER:
					currentView = this.layoutInflater.inflate(R.layout.videos_list_item_with_banner, null);
					break;
			}
			videosListItemViewHolder = new VideosListItemViewHolder(currentView);
			currentView.setTag(videosListItemViewHolder);
		} else {
			videosListItemViewHolder = (VideosListItemViewHolder) currentView.getTag();
		}

		// Every row receives the same ad, and only holders whose layout has a banner view use it.
		videosListItemViewHolder.populate(video, this.publicidad, this.animRotateDefault);

		return currentView;
	}

	public void updateVideos(List<VideoDto> loadedVideos, PublicidadDto bannerPublicidad) {

		// A null list leaves both the old rows and the old ad in place, so the activity can pass a
		// failed load straight through.
		if (loadedVideos != null) {
			this.videos = loadedVideos;
			this.publicidad = bannerPublicidad;
			notifyDataSetChanged();
		}
	}
}
