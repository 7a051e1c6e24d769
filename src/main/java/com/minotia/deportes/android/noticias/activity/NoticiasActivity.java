/*
 * Shows the news list and opens the detail screen for a tapped item. Each onResume registers a
 * receiver, shows a progress dialog and starts a fresh task. When the task's broadcast arrives,
 * the receiver stores the list for click lookup, refreshes the adapter with the news and the
 * banner, and closes the progress dialog. onPause undoes all three steps, so every resume is
 * paired with a pause.
 */
package com.minotia.deportes.android.noticias.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseListActivity;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.noticias.adapter.NoticiasListAdapter;
import com.minotia.deportes.android.noticias.dataservice.NoticiasDataService;
import com.minotia.deportes.android.noticias.dto.NewsDto;
import com.minotia.deportes.android.noticias.task.LoadNoticiasTask;
import com.minotia.deportes.android.publicidad.dataservice.PublicidadDataService;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista de noticias, la primera pantalla de la aplicacion. LoadNoticiasTask carga las noticias y
 * el banner en cada onResume y avisa con un broadcast LOAD_NOTICIAS_ACTION.
 */
public class NoticiasActivity extends BaseListActivity {

	private static final String LOG_TAG = NoticiasActivity.class.getName();
	/**
	 * Built from the class name so the action belongs to this screen. The task and the receiver's
	 * IntentFilter both get this same string, and they must match for the result to be delivered.
	 */
	public static final String LOAD_NOTICIAS_ACTION = NoticiasActivity.class.getName() + "_LOAD_NOTICIAS_ACTION";
	/**
	 * Sent to the tracker as the event suffix when a news item is opened.
	 */
	private static final String TRACK_ACTION_SUFFIX_DETALLE = "detalle";

	/**
	 * Null until the first load delivers a list; after that it holds the last non-null list
	 * received.
	 */
	private List<NewsDto> noticias;
	private ProgressDialog progressDialog;
	private NoticiasDataService noticiasDataService;
	private PublicidadDataService publicidadDataService;
	private LoadNoticiasTask loadNoticiasTask;
	private NoticiasListAdapter noticiasListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noticias_main);
		this.noticiasDataService = BaseActivityBehavior.getTdAppCtx(this).getNoticiasDataService();
		this.publicidadDataService = BaseActivityBehavior.getTdAppCtx(this).getPublicidadDataService();

		// The adapter starts empty and is filled by updateNoticias when the load broadcast
		// arrives.
		this.noticiasListAdapter = new NoticiasListAdapter(this, new ArrayList<NewsDto>());
		setListAdapter(this.noticiasListAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registered before the task starts, so the task's completion broadcast cannot arrive
		// while nobody is listening.
		registerBroadcastReceivers(true);

		// Indeterminate, with an empty title. It is closed either by the receiver or by onPause.
		this.progressDialog = ProgressDialog.show(this, "", getString(R.string.lbl_default_progress_msg), true);

		// Stops a task from an earlier resume that is still running before the field is replaced
		// by the new one.
		cancelAllPendingTasks();
		this.loadNoticiasTask = new LoadNoticiasTask(LOAD_NOTICIAS_ACTION, this, this.noticiasDataService,
				this.publicidadDataService);
		this.loadNoticiasTask.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Cancels the task first, then removes the receiver, so the registration made in onResume
		// is always undone here.
		cancelAllPendingTasks();
		registerBroadcastReceivers(false);

		// Guards against the case where no dialog was ever created.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void cancelAllPendingTasks() {
		// The isCancelled check keeps an already cancelled task from being cancelled again.
		if ((this.loadNoticiasTask != null) && (!this.loadNoticiasTask.isCancelled())) {
			this.loadNoticiasTask.cancel(true);
		}
	}

	private void registerBroadcastReceivers(boolean register) {
		if (register) {
			Log.d(NoticiasActivity.LOG_TAG, "Registrando broadcast receivers");
			// The filter accepts only LOAD_NOTICIAS_ACTION, and onReceive checks the action once
			// more.
			registerReceiver(this.loadNoticiasBroadcastReceiver, new IntentFilter(LOAD_NOTICIAS_ACTION));
		} else {
			Log.d(NoticiasActivity.LOG_TAG, "Desregistrando broadcast receivers");
			unregisterReceiver(this.loadNoticiasBroadcastReceiver);
		}
	}

	private BroadcastReceiver loadNoticiasBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (LOAD_NOTICIAS_ACTION.equals(intent.getAction())) {
				try {
					// onListItemClick lee esta lista por posicion, igual que el adapter, que conserva
					// la anterior cuando una carga no trae lista
					if (loadNoticiasTask.getNoticias() != null) {
						noticias = loadNoticiasTask.getNoticias();
					}
					// Passes the raw result, which may be null, to the adapter; per the comment
					// above, the adapter then keeps its previous list.
					noticiasListAdapter.updateNoticias(loadNoticiasTask.getNoticias(), loadNoticiasTask.getPublicidad());
				} catch (DataServiceException e) {
					Log.e(NoticiasActivity.LOG_TAG, "Error al obtener la lista de noticias", e);
					BaseActivityBehavior.showDefaultDataAccessErrorDialog(NoticiasActivity.this);
				}

				// Closed on both success and failure.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	};

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Log.d(NoticiasActivity.LOG_TAG, "Seleccionado el item: " + position);
		// position indexes noticias directly, relying on the adapter listing the same entries in
		// the same order.
		NewsDto noticia = this.noticias.get(position);

		// El detalle lee la noticia seleccionada desde la aplicacion
		BaseActivityBehavior.getTdAppCtx(this).setCurrentSelectedNew(noticia);
		// Records an event with the detalle suffix and the headline before opening the detail
		// screen.
		getTrackerDataService().trackEvent(this, TRACK_ACTION_SUFFIX_DETALLE, noticia.getTitulo());

		// No extras are passed; NoticiasDetalleActivity reads the selection stored just above.
		startActivity(new Intent(this, NoticiasDetalleActivity.class));
	}
}
