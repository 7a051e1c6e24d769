/*
 * Subclasses implement only ejecutar and expose result getters that call verificarResultado first.
 * Cancelling a task also drops its broadcast, because AsyncTask then runs onCancelled instead of
 * onPostExecute.
 */
package com.minotia.deportes.android.common.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.Log;

/**
 * Tarea en segundo plano de las pantallas: ejecuta su trabajo, guarda la falla si la hay y al
 * terminar envia un broadcast con su accion. La pantalla lee entonces el resultado de la tarea.
 */
public abstract class BaseTask extends AsyncTask<String, Void, Void> {

	private static final String LOG_TAG = BaseTask.class.getName();

	private String action;
	private Context context;
	/**
	 * Written in doInBackground and read on the main thread after the broadcast; AsyncTask makes
	 * background writes visible to onPostExecute and later main-thread code.
	 */
	private DataServiceException exception;

	protected BaseTask(String action, Context context) {
		this.action = action;
		this.context = context;
	}

	/**
	 * El trabajo de la tarea, fuera del hilo principal.
	 */
	protected abstract void ejecutar(String... params) throws DataServiceException;

	@Override
	protected Void doInBackground(String... params) {
		// Only DataServiceException is stored; an unchecked exception thrown by ejecutar still
		// leaves doInBackground.
		try {
			ejecutar(params);
		} catch (DataServiceException e) {
			Log.e(LOG_TAG, "Error en la tarea " + action, e);
			exception = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		context.sendBroadcast(new Intent(action));
	}

	protected Context getContext() {
		return context;
	}

	/**
	 * Lanza la falla guardada, para que los getters del resultado la entreguen a la pantalla.
	 */
	protected void verificarResultado() throws DataServiceException {
		if (exception != null) {
			throw exception;
		}
	}
}
