/*
 * Reads the URL extra, attaches Android's MediaController to the VideoView from the video_player
 * layout and starts playback at once.
 */
package com.minotia.deportes.android.common.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.Log;

/**
 * Reproduce el video cuya URL llega en el extra "videoFileName", con controles de reproduccion.
 */
public class VideoPlayerActivity extends BaseActivity {

	private static final String LOG_TAG = VideoPlayerActivity.class.getName();
	public static final String INTENT_PARAM_VIDEO_FILE_NAME = "videoFileName";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);

		// The value is parsed as a URI, so it can be any address VideoView can open, not only a
		// file name.
		String videoUrl = getIntent().getStringExtra(INTENT_PARAM_VIDEO_FILE_NAME);
		Log.d(LOG_TAG, "Reproduciendo: " + videoUrl);

		VideoView surfaceVideoPlayer = (VideoView) findViewById(R.id.surfaceVideoPlayer);
		surfaceVideoPlayer.setMediaController(new MediaController(this));
		surfaceVideoPlayer.setVideoURI(Uri.parse(videoUrl));
		surfaceVideoPlayer.requestFocus();
		// VideoView holds the start request until the stream is prepared, so start can follow
		// setVideoURI directly.
		surfaceVideoPlayer.start();
	}
}
