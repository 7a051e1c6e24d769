package com.minotia.deportes.android.videos.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseListActivity;
import com.minotia.deportes.android.common.activity.VideoPlayerActivity;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.publicidad.dataservice.PublicidadDataService;
import com.minotia.deportes.android.videos.adapter.VideosListAdapter;
import com.minotia.deportes.android.videos.dataservice.VideosDataService;
import com.minotia.deportes.android.videos.dto.VideoDto;
import com.minotia.deportes.android.videos.task.LoadVideosTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists videos. Each time the activity resumes, LoadVideosTask reloads them, and the result
 * arrives as a LOAD_VIDEOS_ACTION broadcast.
 */
public class VideosActivity extends BaseListActivity {

	private static final String LOG_TAG = VideosActivity.class.getName();

	/**
	 * The class name prefix keeps this action apart from other broadcasts. The task sends it and
	 * the receiver filters on it.
	 */
	public static final String LOAD_VIDEOS_ACTION = VideosActivity.class.getName() + "_LOAD_VIDEOS_ACTION";

	private VideosDataService videosDataService;

	private PublicidadDataService publicidadDataService;

	private LoadVideosTask loadVideosTask;

	private VideosListAdapter videosListAdapter;

	private ProgressDialog progressDialog;

	private List<VideoDto> videoList;

	/**
	 * On success, pulls the videos and banner ad from the finished task into the adapter. On
	 * failure, shows the default data error dialog.
	 */
	private BroadcastReceiver loadVideosBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (LOAD_VIDEOS_ACTION.equals(intent.getAction())) {
				try {
					// onListItemClick indexes into videoList by row position. It holds the same
					// list handed to the adapter, which keeps the earlier list when a load yields
					// none, so the positions line up.
					if (loadVideosTask.getVideos() != null) {
						videoList = loadVideosTask.getVideos();
					}
					videosListAdapter.updateVideos(loadVideosTask.getVideos(), loadVideosTask.getPublicidad());
				} catch (DataServiceException ex) {
					Log.e(LOG_TAG, "Error al obtener la lista de videos", ex);
					BaseActivityBehavior.showDefaultDataAccessErrorDialog(VideosActivity.this);
				}

				// Dismissed after both success and failure, so the spinner never stays up after a
				// load.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Se carga el layout
		this.setContentView(R.layout.videos_main);

		// Se obtienen los servicios de datos desde la App
		this.videosDataService = BaseActivityBehavior.getTdAppCtx(this).getVideosDataService();
		this.publicidadDataService = BaseActivityBehavior.getTdAppCtx(this).getPublicidadDataService();

		// Se inicializa el adapter
		this.videosListAdapter = new VideosListAdapter(this, new ArrayList<VideoDto>());
		this.setListAdapter(videosListAdapter);
	}

	@Override
	protected void onResume() {

		// The receiver is registered before the task starts, so its broadcast cannot arrive
		// unheard.
		super.onResume();

		// Se registra el broadcast receiver desde el ciclo de vida de la
		// activity
		this.registerBroadcastReceivers(true);

		// Shown on every resume. It is dismissed by the receiver or in onPause.
		this.progressDialog = ProgressDialog.show(this, "", this.getString(R.string.lbl_default_progress_msg), true);

		// Se cancelan todas las posibles tareas en background
		this.cancelAllPendingTasks();

		// Se lanza la tarea en background
		this.loadVideosTask = new LoadVideosTask(LOAD_VIDEOS_ACTION, this, this.videosDataService, this.publicidadDataService);
		this.loadVideosTask.execute();
	}

	@Override
	protected void onPause() {

		super.onPause();

		// Se cancelan todas las posibles tareas en background
		this.cancelAllPendingTasks();

		// Se desregistra el broadcast receiver desde el ciclo de vida de la
		// activity
		this.registerBroadcastReceivers(false);

		// Dismissed here so the dialog does not outlive the paused window. onResume shows a new
		// one.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Metodo que se encarga de cancelar todas las tareas en progreso
	 */
	private void cancelAllPendingTasks() {

		// Se cancela la tarea en background para la carga de las listas
		if (this.loadVideosTask != null && !this.loadVideosTask.isCancelled()) {
			this.loadVideosTask.cancel(true);
		}
	}

	private void registerBroadcastReceivers(boolean register) {
		if (register) {

			Log.d(LOG_TAG, "Registrando broadcast receivers");

			// Se registra el receptor de la carga de videos
			registerReceiver(this.loadVideosBroadcastReceiver, new IntentFilter(LOAD_VIDEOS_ACTION));

		} else {

			Log.d(LOG_TAG, "Desregistrando broadcast receivers");

			// Se desregistra el receptor de la carga de videos
			unregisterReceiver(this.loadVideosBroadcastReceiver);
		}
	}

	@Override
	protected void onListItemClick(ListView listView, View newsView, int selectedNewPosition, long id) {
		super.onListItemClick(listView, newsView, selectedNewPosition, id);

		Log.d(LOG_TAG, "Seleccionado el item: " + selectedNewPosition);
		
		// Assumes the videos have loaded. videoList stays null until the first broadcast succeeds.
		getTrackerDataService().trackEvent(this, videoList.get(selectedNewPosition).getTitulo());
		Intent intent = new Intent(this, VideoPlayerActivity.class);

		intent.putExtra(VideoPlayerActivity.INTENT_PARAM_VIDEO_FILE_NAME, videoList.get(selectedNewPosition).getUrlVideo());

		startActivity(intent);
	}
}
