/*
 * Background task that fetches the news list and then the banner through the two data services.
 * getNoticias passes through verificarResultado before returning the list, while getPublicidad
 * returns the banner field directly. NoticiasActivity reads both when the LOAD_NOTICIAS_ACTION
 * broadcast arrives.
 */
package com.minotia.deportes.android.noticias.task;

import android.content.Context;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.task.BaseTask;
import com.minotia.deportes.android.noticias.dataservice.NoticiasDataService;
import com.minotia.deportes.android.noticias.dto.NewsDto;
import com.minotia.deportes.android.publicidad.dataservice.PublicidadDataService;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;

import java.util.List;

/**
 * Carga las noticias y el banner.
 */
public class LoadNoticiasTask extends BaseTask {

	private NoticiasDataService noticiasDataService;
	private PublicidadDataService publicidadDataService;
	private List<NewsDto> noticias;
	private PublicidadDto publicidad;

	public LoadNoticiasTask(String action, Context context, NoticiasDataService noticiasDataService,
			PublicidadDataService publicidadDataService) {
		super(action, context);
		this.noticiasDataService = noticiasDataService;
		this.publicidadDataService = publicidadDataService;
	}

	@Override
	protected void ejecutar(String... params) throws DataServiceException {
		noticias = noticiasDataService.getNoticias();
		// Runs only if getNoticias succeeded, so a failed news load leaves publicidad null.
		publicidad = publicidadDataService.getPublicidad();
	}

	public List<NewsDto> getNoticias() throws DataServiceException {
		verificarResultado();
		return noticias;
	}

	/**
	 * Does not call verificarResultado, so after a failed run it returns null instead of throwing.
	 */
	public PublicidadDto getPublicidad() {
		return publicidad;
	}
}
