/*
 * Background task that runs one Facebook step chosen by a method code. For code 0 it restores the
 * stored session through NoticiasDetalleHelper.authentifyOnFacebook and, only if that succeeds,
 * fetches the user's name. Other codes do nothing. getMethod exposes the code, and getUserName
 * goes through verificarResultado.
 */
package com.minotia.deportes.android.noticias.task;

import android.content.Context;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.task.BaseTask;
import com.minotia.deportes.android.facebook.dataservice.FacebookDataService;
import com.minotia.deportes.android.noticias.activity.NoticiasDetalleHelper;

/**
 * Un paso de la publicacion en Facebook, segun su codigo de metodo: 0 obtiene el nombre del
 * usuario con el token guardado, o "" si no hay sesion valida.
 */
public class FacebookTask extends BaseTask {

	private FacebookDataService facebookDataService;
	private int method;
	private String userName;

	public FacebookTask(Context context, FacebookDataService facebookDataService, String action, int method) {
		super(action, context);
		this.facebookDataService = facebookDataService;
		this.method = method;
	}

	@Override
	protected void ejecutar(String... params) throws DataServiceException {
		if (method == 0) {
			// Without a valid session the name becomes the empty string; for any code other than 0
			// it stays null.
			userName = NoticiasDetalleHelper.authentifyOnFacebook(getContext(), facebookDataService)
					? facebookDataService.getUserName() : "";
		}
	}

	public int getMethod() {
		return method;
	}

	public String getUserName() throws DataServiceException {
		verificarResultado();
		return userName;
	}
}
