/*
 * Contract for loading the news feed as a list of NewsDto, with failures reported as
 * DataServiceException.
 */
package com.minotia.deportes.android.noticias.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.noticias.dto.NewsDto;

import java.util.List;

public interface NoticiasDataService {

	public List<NewsDto> getNoticias() throws DataServiceException;
}
