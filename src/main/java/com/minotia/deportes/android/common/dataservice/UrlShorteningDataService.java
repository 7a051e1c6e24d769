/*
 * Turns a long URL into a short one; failures surface as DataServiceException.
 */
package com.minotia.deportes.android.common.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;

public interface UrlShorteningDataService {

	/**
	 * @return la URL corta que lleva a la URL dada.
	 */
	public String shorten(String url) throws DataServiceException;
}
