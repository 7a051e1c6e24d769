/*
 * Background task that fetches the gallery list and then the banner through the two data services
 * in ejecutar. getGalerias goes through verificarResultado before returning, so it can throw
 * DataServiceException. getPublicidad returns whatever banner was loaded.
 */
package com.minotia.deportes.android.fotos.task;

import android.content.Context;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.task.BaseTask;
import com.minotia.deportes.android.fotos.dataservice.FotosDataService;
import com.minotia.deportes.android.fotos.dto.GaleriaDto;
import com.minotia.deportes.android.publicidad.dataservice.PublicidadDataService;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;

import java.util.List;

/**
 * Carga la lista de galerias y el banner.
 */
public class LoadGalleryListTask extends BaseTask {

	private FotosDataService fotosDataService;
	private PublicidadDataService publicidadDataService;
	private List<GaleriaDto> galerias;
	private PublicidadDto publicidad;

	public LoadGalleryListTask(String action, Context context, FotosDataService fotosDataService,
			PublicidadDataService publicidadDataService) {
		super(action, context);
		this.fotosDataService = fotosDataService;
		this.publicidadDataService = publicidadDataService;
	}

	@Override
	protected void ejecutar(String... params) throws DataServiceException {
		// The banner is requested only after the gallery list succeeds; if getGalleryList throws,
		// publicidad stays null.
		galerias = fotosDataService.getGalleryList();
		publicidad = publicidadDataService.getPublicidad();
	}

	public List<GaleriaDto> getGalerias() throws DataServiceException {
		verificarResultado();
		return galerias;
	}

	/**
	 * Skips verificarResultado, so after a failed run it returns null instead of throwing.
	 */
	public PublicidadDto getPublicidad() {
		return publicidad;
	}
}
