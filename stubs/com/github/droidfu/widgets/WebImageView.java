/*
 * Stand-in for droid-fu's WebImageView, which no package registry serves: only the members this
 * app calls. Child 0 is a spinner shown while the image loads, child 1 the image; images load off
 * the main thread through ImageLoader and its cache.
 */
package com.github.droidfu.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import com.github.droidfu.imageloader.ImageLoader;

import java.io.IOException;

public class WebImageView extends ViewSwitcher {

	private static final String LOG_TAG = WebImageView.class.getSimpleName();

	private String imageUrl;
	private ImageView imageView;

	public WebImageView(Context context, AttributeSet attrs) {
		// This stub reads no custom XML attributes. Droid-fu's WebImageView can take its image URL
		// and autoLoad flag from the layout and load on its own, but here nothing loads until
		// loadImage is called.
		super(context, attrs);
		ImageLoader.initialize(context);

		addView(new ProgressBar(context), 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		imageView = new ImageView(context);
		addView(imageView, 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void loadImage() {
		setDisplayedChild(0);
		final String url = imageUrl;
		final Handler mainHandler = new Handler(Looper.getMainLooper());

		new Thread(new Runnable() {
			public void run() {
				try {
					byte[] image = ImageLoader.load(url);
					final Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
					mainHandler.post(new Runnable() {
						public void run() {
							if (url.equals(imageUrl)) {
								imageView.setImageBitmap(bitmap);
								setDisplayedChild(1);
							}
						}
					});
				} catch (IOException e) {
					Log.w(LOG_TAG, "Image not loaded: " + url, e);
				}
			}
		}).start();
	}
}
