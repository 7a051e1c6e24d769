/*
 * Opens the URL with the given method and 15-second connect and read timeouts, rejects any status
 * outside 2xx, and decodes the body in the charset named by Content-Type. Every IOException
 * becomes NetworkException, and the finally block closes the stream and disconnects even after a
 * normal return.
 */
package com.minotia.deportes.android.common.util;

import com.minotia.deportes.android.common.exception.NetworkException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkClientImpl implements NetworkClient {

	private static final String LOG_TAG = NetworkClientImpl.class.getName();
	private static final String CHARSET_PARAM = "charset=";
	/** Charset cuando la respuesta no indica ninguno. */
	private static final String DEFAULT_CHARSET = "UTF-8";
	private static final int TIMEOUT_MILLIS = 15000;

	@Override
	public String sendHttpRequest(String url, String method) throws NetworkException {
		HttpURLConnection connection = null;
		InputStream inputStream = null;

		try {
			Log.d(LOG_TAG, method + " " + url);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);

			int status = connection.getResponseCode();
			if (status < 200 || status > 299) {
				throw new IOException("HTTP " + status + " en " + url);
			}

			inputStream = connection.getInputStream();
			return new String(IoUtil.toByteArray(inputStream), getCharset(connection.getContentType()));
		} catch (IOException e) {
			throw new NetworkException(e);
		} finally {
			IoUtil.closeQuietly(inputStream);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String getCharset(String contentType) {
		int pos = (contentType == null) ? -1 : contentType.toLowerCase().indexOf(CHARSET_PARAM);

		if (pos == -1) {
			return DEFAULT_CHARSET;
		}

		// Lowercasing only finds the position; the value is cut from the original text, so
		// text/html; Charset="ISO-8859-1"; x gives ISO-8859-1 after the split at ";" and the
		// removal of quotes. An unknown name makes new String throw UnsupportedEncodingException,
		// an IOException, so it ends as NetworkException.
		return contentType.substring(pos + CHARSET_PARAM.length()).split(";")[0].replace("\"", "").trim();
	}
}
