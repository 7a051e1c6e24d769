/*
 * Supplies the rows of a news list, choosing one of three layouts by position: position 0 gets the
 * main-news layout, position 1 the layout with a banner, and every other position the normal
 * layout. getView inflates a layout only when no recycled view is passed in, and keeps a
 * NoticiasListItemViewHolder as the view's tag so recycled rows reuse it. Each row is filled with
 * its news item, its position, the current publicidad and one shared rotation animation.
 * updateNoticias swaps in a new list and publicidad, then asks the list to redraw.
 */
package com.minotia.deportes.android.noticias.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.noticias.dto.NewsDto;
import com.minotia.deportes.android.noticias.viewholder.NoticiasListItemViewHolder;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;

import java.util.List;

/**
 * Adaptador para la lista de noticias general, y todas sus vistas
 * intermedias.
 *
 */
public class NoticiasListAdapter extends BaseAdapter {

	/**
	 * Must equal the number of distinct values getItemViewType returns, because the list keeps a
	 * pool of recycled views for each type index from 0 to count-1.
	 */
	private static final int ROW_TYPE_COUNT = 3;
	private static final int ROW_TYPE_MAIN_NEW = 0;
	private static final int ROW_TYPE_NORMAL_NEW = 1;
	private static final int ROW_TYPE_NORMAL_NEW_WITH_BANNER = 2;
	
	private Context context;
	private List<NewsDto> noticias;
	private PublicidadDto publicidad;
	
	private LayoutInflater layoutInflater;
	
	public static final int POS_NOTICIA_PRINCIPAL = 0;

	/**
	 * For example, a list of 5 news items gets row types 0, 2, 1, 1, 1.
	 */
	private static final int POS_BANNER = 1;
	
	/**
	 * Loaded once in the constructor and shared by every row.
	 */
	private Animation animRotateDefault;
	
	
	public NoticiasListAdapter(Context context, List<NewsDto> noticias) {
		this.context = context;
		this.noticias = noticias;
		this.layoutInflater = LayoutInflater.from(this.context);
		
		animRotateDefault = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_default);
	}

	@Override
	public int getCount() {
		// The list given to the constructor must not be null, since size() is called on it
		// directly.
		return noticias.size();
	}

	@Override
	public Object getItem(int pos) {
		return noticias.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Dependiendo de la posición, el renglón es diferente
		int rowType = ROW_TYPE_NORMAL_NEW;
		if(position == POS_NOTICIA_PRINCIPAL){
			rowType = ROW_TYPE_MAIN_NEW;
		}else if(position == POS_BANNER){
			// Se trata de la posición 1
			// Es posible mostrar un banner para lo noticias en general
			rowType = ROW_TYPE_NORMAL_NEW_WITH_BANNER;
		}
		return rowType;
	}
	
	@Override
	public int getViewTypeCount() {
		return ROW_TYPE_COUNT;
	}
	
	/**
	 * Genera el view para una noticia, y una dada posición.
	 * 
	 * @return nueva vista para mostrar
	 */
	@Override
	public View getView(int pos, View convView, ViewGroup parent) {
		
		NewsDto noticia = noticias.get(pos);
		NoticiasListItemViewHolder viewHolder;
		View v = convView;
		
		int rowType = getItemViewType(pos);
		
		// Views are recycled per row type, so a non-null convView has the layout for this position
		// and its tag holds the matching holder.
		if(v == null){
			switch(rowType){
				case ROW_TYPE_MAIN_NEW:
					v = layoutInflater.inflate(R.layout.noticias_list_main_item, null);
					break;
				case ROW_TYPE_NORMAL_NEW:
					v = layoutInflater.inflate(R.layout.noticias_list_item, null);
					break;
				case ROW_TYPE_NORMAL_NEW_WITH_BANNER:
					v = layoutInflater.inflate(R.layout.noticias_list_item_with_banner, null);
					break;
			}
			
			viewHolder = new NoticiasListItemViewHolder(v);
			v.setTag(viewHolder);
		}else{
			viewHolder = (NoticiasListItemViewHolder)v.getTag();
		}
		viewHolder.populate(noticia, pos, publicidad, animRotateDefault);
		
		return v;
	}
	
	/**
	 * Actualiza la lista de noticias
	 * 
	 */
	public void updateNoticias(final List<NewsDto> noticias, final PublicidadDto publicidad) {
		// A null list is ignored and the old list and publicidad are kept; publicidad stays null
		// until the first update and may be null afterwards.
		if(noticias != null){
			this.noticias = noticias;
			this.publicidad = publicidad;
			notifyDataSetChanged();
		}
	}
}
