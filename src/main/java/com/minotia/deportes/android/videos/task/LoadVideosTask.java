/*
 * Loads the video list and then the banner in one background run, and keeps both for the screen to
 * read after the run ends. The two calls run in sequence: if the videos call throws, the banner is
 * never requested and publicidad stays null.
 */
package com.minotia.deportes.android.videos.task;

import android.content.Context;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.task.BaseTask;
import com.minotia.deportes.android.publicidad.dataservice.PublicidadDataService;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;
import com.minotia.deportes.android.videos.dataservice.VideosDataService;
import com.minotia.deportes.android.videos.dto.VideoDto;

import java.util.List;

/**
 * Carga los videos y el banner.
 */
public class LoadVideosTask extends BaseTask {

	private VideosDataService videosDataService;
	private PublicidadDataService publicidadDataService;
	private List<VideoDto> videos;
	private PublicidadDto publicidad;

	public LoadVideosTask(String action, Context context, VideosDataService videosDataService,
			PublicidadDataService publicidadDataService) {
		super(action, context);
		this.videosDataService = videosDataService;
		this.publicidadDataService = publicidadDataService;
	}

	@Override
	protected void ejecutar(String... params) throws DataServiceException {
		videos = videosDataService.getVideos();
		// Runs only after the videos have loaded. A failure here still throws out of ejecutar,
		// even though videos is already set.
		publicidad = publicidadDataService.getPublicidad();
	}

	public List<VideoDto> getVideos() throws DataServiceException {
		verificarResultado();
		// Read only after verificarResultado, as the result getters of the other tasks do.
		return videos;
	}

	/**
	 * Returns the field without checking the result first. It is null before the run, when an
	 * earlier step threw, or when the feed has no banner.
	 */
	public PublicidadDto getPublicidad() {
		return publicidad;
	}
}
