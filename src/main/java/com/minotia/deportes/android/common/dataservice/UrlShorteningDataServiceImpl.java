/*
 * Sends a single GET through NetworkClientImpl whose query carries the login, API key and long
 * URL, each URL-encoded, then reads the JSON reply. Only a status_code of 200 lets data.url be
 * returned. Network, JSON and encoding failures all become DataServiceException, so callers handle
 * one checked type.
 */
package com.minotia.deportes.android.common.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.exception.NetworkException;
import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.common.util.NetworkClientImpl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acorta URLs con el API v3 de Bitly. Su direccion es la propiedad de sistema
 * {@link #PROP_API_URL}, con la de Bitly por omision.
 */
public class UrlShorteningDataServiceImpl implements UrlShorteningDataService {

	public static final String PROP_API_URL = "bitly.api.url";
	public static final String DEFAULT_API_URL = "https://api-ssl.bitly.com/v3/shorten";
	private static final String URL_PARAM_ENCODING = "UTF-8";
	private static final int STATUS_CODE_OK = 200;

	private NetworkClient networkClient = new NetworkClientImpl();
	private String user;
	private String apiKey;

	public UrlShorteningDataServiceImpl(String user, String apiKey) {
		this.user = user;
		this.apiKey = apiKey;
	}

	@Override
	public String shorten(String url) throws DataServiceException {
		try {
			// Encoding keeps reserved characters inside one parameter: a long URL a?x=1&y=2 is
			// sent as a%3Fx%3D1%26y%3D2, so its own ampersand does not start a new parameter.
			String request = System.getProperty(PROP_API_URL, DEFAULT_API_URL)
					+ "?login=" + URLEncoder.encode(user, URL_PARAM_ENCODING)
					+ "&apiKey=" + URLEncoder.encode(apiKey, URL_PARAM_ENCODING)
					+ "&longUrl=" + URLEncoder.encode(url, URL_PARAM_ENCODING) + "&format=json";
			JSONObject respuesta = new JSONObject(networkClient.sendHttpRequest(request, "GET"));

			// optInt gives 0 when status_code is missing or not a number, so such a reply also
			// fails here.
			if (respuesta.optInt("status_code") != STATUS_CODE_OK) {
				throw new DataServiceException(new IOException("Bitly: " + respuesta.optString("status_txt")));
			}

			return respuesta.getJSONObject("data").getString("url");
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (JSONException e) {
			throw new DataServiceException(e);
		} catch (UnsupportedEncodingException e) {
			throw new DataServiceException(e);
		}
	}
}
