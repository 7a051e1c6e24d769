/*
 * A Gallery subclass with only the constructor used when a layout is inflated, so layouts can
 * declare it; it adds no behaviour of its own.
 */
package com.minotia.deportes.android.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Galeria de fotos de la pantalla de una galeria.
 */
@SuppressWarnings("deprecation")
public class CustomGallery extends Gallery {

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
