/*
 * Contract for loading the list of photo galleries and the photos of one gallery given its URL,
 * with failures reported as DataServiceException.
 */
package com.minotia.deportes.android.fotos.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.fotos.dto.FotoDto;
import com.minotia.deportes.android.fotos.dto.GaleriaDto;

import java.util.List;

public interface FotosDataService {

	public List<GaleriaDto> getGalleryList() throws DataServiceException;

	public List<FotoDto> getGallery(String urlGallery) throws DataServiceException;
}
