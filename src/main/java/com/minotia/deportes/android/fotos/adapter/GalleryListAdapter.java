/*
 * Feeds a ListView with gallery rows, where each row shows one GaleriaDto and the row at position
 * 1 uses a second layout that also carries an ad banner. On first use getView inflates a layout
 * and keeps its GalleryListItemViewHolder in the view tag; on reuse it takes the holder back from
 * the tag. Either way, populate then fills the holder with the gallery, the current PublicidadDto
 * and the shared rotate animation. updateGallery swaps the list and the ad together and asks the
 * list to redraw.
 */
package com.minotia.deportes.android.fotos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.fotos.dto.GaleriaDto;
import com.minotia.deportes.android.fotos.viewholder.GalleryListItemViewHolder;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;

import java.util.List;

public class GalleryListAdapter extends BaseAdapter {
	
	/**
	 * There are two row types, so the list only hands getView a recycled view of the same type,
	 * and that view's tag holds a holder built for its layout.
	 */
	private static final int ROW_TYPE_NORMAL_GALLERY = 0;
	private static final int ROW_TYPE_NORMAL_GALLERY_WITH_BANNER = 1;
	
	private static final int ROW_TYPE_COUNT = 2;//1+ad	
	
	private Context context;
	private List<GaleriaDto> galerias;
	private LayoutInflater layoutInflater;
	
	private Animation animRotateDefault;
	
	/**
	 * Starts null and is set only by updateGallery; while it is null, populate leaves the banner
	 * untouched.
	 */
	private PublicidadDto publicidad;
	
	/**
	 * Index of the only row drawn with the banner layout; with fewer than two galleries no banner
	 * row appears.
	 */
	private static final int POS_BANNER = 1;
	
	public GalleryListAdapter(Context ctx, List<GaleriaDto> galerias) {				
		this.context = ctx;
		this.galerias = galerias;
		this.layoutInflater = LayoutInflater.from(this.context);
		
		this.animRotateDefault = AnimationUtils.loadAnimation(ctx, R.anim.anim_rotate_default);
	}

	@Override
	public int getCount() {
		return galerias.size();
	}

	@Override
	public Object getItem(int position) {
		return galerias.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow a gallery when the list is
		// replaced.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		return (position == POS_BANNER) ? ROW_TYPE_NORMAL_GALLERY_WITH_BANNER : ROW_TYPE_NORMAL_GALLERY;
	}

	@Override
	public int getViewTypeCount() {
		return ROW_TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GaleriaDto galeria = galerias.get(position);
		int viewType = getItemViewType(position);
		
		View v = convertView;
		GalleryListItemViewHolder galleryListItemViewHolder = null;
		
		if (v == null) {
			switch (viewType) {
			case ROW_TYPE_NORMAL_GALLERY:
				v = layoutInflater.inflate(R.layout.gallery_list_item, null);
				break;
			
			case ROW_TYPE_NORMAL_GALLERY_WITH_BANNER:
				v = layoutInflater.inflate(R.layout.gallery_list_item_with_banner, null);
				break;
			}
			// The tag ties the holder to this view, so later reuse skips the findViewById lookups.
			galleryListItemViewHolder = new GalleryListItemViewHolder(v);
			v.setTag(galleryListItemViewHolder);
		} else {
			galleryListItemViewHolder = (GalleryListItemViewHolder) v.getTag();
		}		

		galleryListItemViewHolder.populate(galeria, publicidad, animRotateDefault);
		return v;
	}	
	
	/**
	 * A null list is ignored, and the ad is then left unchanged as well; otherwise both are
	 * replaced and the list redraws.
	 */
	public void updateGallery(List<GaleriaDto> galerias, PublicidadDto publicidad) {
		if (galerias != null) {
			this.galerias = galerias;
			this.publicidad = publicidad;
			this.notifyDataSetChanged();
		}
	}
	
}//end of class
