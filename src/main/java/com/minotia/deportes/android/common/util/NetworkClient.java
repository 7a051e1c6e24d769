package com.minotia.deportes.android.common.util;

import com.minotia.deportes.android.common.exception.NetworkException;

/**
 * Cliente HTTP de los servicios de datos.
 */
public interface NetworkClient {

	/**
	 * @return el cuerpo de la respuesta como texto, en el charset que la respuesta indica.
	 * @throws NetworkException ante cualquier falla o una respuesta fuera de 2xx.
	 */
	public String sendHttpRequest(String url, String method) throws NetworkException;
}
