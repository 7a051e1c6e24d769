/*
 * Downloads the videos feed with an HTTP GET and hands the response body to VideosListJsonParser.
 * The service holds no state beyond its constructor arguments. Every call fetches the feed again,
 * because nothing is cached between calls.
 */
package com.minotia.deportes.android.videos.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.exception.NetworkException;
import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.videos.dto.VideoDto;
import com.minotia.deportes.android.videos.jsonparser.VideosListJsonParser;

import java.util.List;

import org.json.JSONException;

/**
 * Carga la lista de videos como JSON. Las fallas de red y de lectura llegan como
 * DataServiceException.
 */
public class VideosDataServiceImpl implements VideosDataService {

	private NetworkClient networkClient;
	private String urlVideosFeed;

	public VideosDataServiceImpl(NetworkClient networkClient, String urlVideosFeed) {
		this.networkClient = networkClient;
		this.urlVideosFeed = urlVideosFeed;
	}

	@Override
	public List<VideoDto> getVideos() throws DataServiceException {
		try {
			String respuesta = networkClient.sendHttpRequest(urlVideosFeed, "GET");
			return VideosListJsonParser.parseVideos(respuesta);
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (JSONException e) {
			throw new DataServiceException(e);
		}
	}
}
