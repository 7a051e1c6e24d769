/*
 * Lists photo galleries and opens the chosen one in GalleryActivity. The adapter starts empty in
 * onCreate. Each resume shows a progress dialog, cancels any earlier task and starts a
 * LoadGalleryListTask tagged with this class's action. The receiver registered for that action
 * passes the task's galleries and the result of getPublicidad to the adapter, keeps its own
 * reference to the galleries for click handling, and dismisses the dialog. Pausing cancels the
 * task, unregisters the receiver and dismisses the dialog.
 */
package com.minotia.deportes.android.fotos.activity;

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
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.fotos.adapter.GalleryListAdapter;
import com.minotia.deportes.android.fotos.dataservice.FotosDataService;
import com.minotia.deportes.android.fotos.dto.GaleriaDto;
import com.minotia.deportes.android.fotos.task.LoadGalleryListTask;
import com.minotia.deportes.android.publicidad.dataservice.PublicidadDataService;

import java.util.ArrayList;
import java.util.List;

public class GalleryListActivity extends BaseListActivity {
	
	private static final String LOG_TAG = GalleryListActivity.class.getName();	
	public static final String LOAD_GALLERIES_ACTION = GalleryListActivity.class.getName() + "_LOAD_GALLERIES_ACTION";

	/**
	 * Set only by the receiver, and only when the task returns a non-null list; it stays null
	 * until the first such load.
	 */
	private List<GaleriaDto> galleryList;	
	private ProgressDialog progressDialog;
	private FotosDataService fotosDataService;
	private PublicidadDataService publicidadDataService;
	private LoadGalleryListTask loadGalleryListTask;
	private GalleryListAdapter galleryListAdapter;
		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_list_main);        
        this.fotosDataService = BaseActivityBehavior.getTdAppCtx(this).getFotosDataService();
        this.publicidadDataService = BaseActivityBehavior.getTdAppCtx(this).getPublicidadDataService();       

        // The empty list lets the ListView exist before data arrives; the receiver later fills it
        // through updateGallery rather than replacing the adapter.
        this.galleryListAdapter = new GalleryListAdapter(this, new ArrayList<GaleriaDto>());
        setListAdapter(this.galleryListAdapter);
    }

	@Override
	protected void onResume() {
		super.onResume();

		registerBroadcastReceivers(true);

		this.progressDialog = ProgressDialog.show(this, "", getString(R.string.lbl_default_progress_msg), true);

		cancelAllPendingTasks();
		// The task gets both data services and the action string that the receiver filters on.
		this.loadGalleryListTask = new LoadGalleryListTask(LOAD_GALLERIES_ACTION, this, this.fotosDataService, this.publicidadDataService);
		this.loadGalleryListTask.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();

		cancelAllPendingTasks();
		// Every onResume registers the receiver, so each pause must unregister it to keep the two
		// calls balanced.
		registerBroadcastReceivers(false);
		
        if (progressDialog != null) {
        	progressDialog.dismiss();
        }
        
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	private void cancelAllPendingTasks() {
		if ((this.loadGalleryListTask != null)
				&& (!this.loadGalleryListTask.isCancelled())) {
			this.loadGalleryListTask.cancel(true);
		}
	}
	
	private void registerBroadcastReceivers(boolean register) {
		if (register) {
			Log.d(GalleryListActivity.LOG_TAG, "Registrando broadcast receivers");
			registerReceiver(this.loadGalleryListBroadcastReceiver, new IntentFilter(
					GalleryListActivity.LOAD_GALLERIES_ACTION));
		} else {
			Log.d(GalleryListActivity.LOG_TAG, "Desregistrando broadcast receivers");
			unregisterReceiver(this.loadGalleryListBroadcastReceiver);
		}
	}
	
	private BroadcastReceiver loadGalleryListBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (LOAD_GALLERIES_ACTION.equals(intent.getAction())) {
				try {
					// onListItemClick indexes this list by row position, so it must stay in step
					// with the adapter contents, which keep the earlier list when a load yields none.
					if (loadGalleryListTask.getGalerias() != null) {
						galleryList = loadGalleryListTask.getGalerias();
					}
					
					// A DataServiceException from either getter skips the adapter update and shows
					// the default error dialog instead.
					galleryListAdapter.updateGallery(loadGalleryListTask.getGalerias(), loadGalleryListTask.getPublicidad());
					
				} catch (DataServiceException e) {
					Log.e(GalleryListActivity.LOG_TAG, "Error al obtener la lista de galerias", e);
					BaseActivityBehavior.showDefaultDataAccessErrorDialog(GalleryListActivity.this);
				}

				// Outside the try, so the dialog closes on success and on error alike.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}		
	};
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
        
		Log.d(GalleryListActivity.LOG_TAG, "Seleccionado el item: " + position);
        
        // Se envia la informacion del item seleccionado
        getTrackerDataService().trackEvent(this, this.galleryList.get(position).getTitulo());        
        
        // The click position indexes galleryList directly, so a click relies on the receiver
        // having stored a list at least as long as the rows shown. The selected gallery's URL
        // becomes the extra that GalleryActivity reads in onCreate.
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra(GalleryActivity.INTENT_PARAM_URL_GALLERY, galleryList.get(position).getUrlGallery());
        startActivity(intent);	
	}

}
