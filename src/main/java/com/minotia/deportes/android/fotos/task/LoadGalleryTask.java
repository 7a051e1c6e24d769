/*
 * Background task that loads the photos of one gallery. The gallery URL must be the first argument
 * passed to execute, and getFotos checks verificarResultado before returning the list.
 */
package com.minotia.deportes.android.fotos.task;

import android.content.Context;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.task.BaseTask;
import com.minotia.deportes.android.fotos.dataservice.FotosDataService;
import com.minotia.deportes.android.fotos.dto.FotoDto;

import java.util.List;

/**
 * Carga las fotos de la galeria cuya URL recibe execute.
 */
public class LoadGalleryTask extends BaseTask {

	private FotosDataService fotosDataService;
	private List<FotoDto> fotos;

	public LoadGalleryTask(String action, Context context, FotosDataService fotosDataService) {
		super(action, context);
		this.fotosDataService = fotosDataService;
	}

	@Override
	protected void ejecutar(String... params) throws DataServiceException {
		// params[0] is the gallery URL, so execute needs at least one argument or this index
		// fails.
		fotos = fotosDataService.getGallery(params[0]);
	}

	public List<FotoDto> getFotos() throws DataServiceException {
		verificarResultado();
		return fotos;
	}
}
