/*
 * Defines how the single advertising banner is fetched; failures reach the caller as
 * DataServiceException.
 */
package com.minotia.deportes.android.publicidad.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;

public interface PublicidadDataService {

	/**
	 * @return el banner del feed, o null si el feed no trae ninguno.
	 */
	public PublicidadDto getPublicidad() throws DataServiceException;
}
