/*
 * Shows the photos of one gallery in a gallery widget; the gallery's URL arrives as an intent
 * extra. Each resume shows a progress dialog, cancels any earlier load and starts a
 * LoadGalleryTask tagged with this activity's action. A broadcast receiver registered for the same
 * action reads the task's photos, turns them into image URLs for a new adapter and dismisses the
 * dialog. Pausing cancels the task, unregisters the receiver and dismisses the dialog, so the
 * photos are loaded again on every return.
 */
package com.minotia.deportes.android.fotos.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseActivity;
import com.minotia.deportes.android.common.adapter.CustomWebGalleryAdapter;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.widgets.CustomGallery;
import com.minotia.deportes.android.fotos.dataservice.FotosDataService;
import com.minotia.deportes.android.fotos.dto.FotoDto;
import com.minotia.deportes.android.fotos.task.LoadGalleryTask;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity {
	
	private static final String LOG_TAG = GalleryActivity.class.getName();	
	/**
	 * Built from the class name, so it is distinct per class. It is both the action handed to the
	 * task and the receiver's filter.
	 */
	public static final String LOAD_GALLERY_PHOTOS_ACTION = GalleryActivity.class.getName() + "_LOAD_GALLERY_PHOTOS_ACTION";
	
	public static final String INTENT_PARAM_URL_GALLERY = "URL_GALLERY";	

	private FotosDataService fotosDataService;
	private ProgressDialog progressDialog;
	private LoadGalleryTask loadGalleryTask;
	private String currentGalleryUrl;
	private List<FotoDto> fotoList;
    private CustomGallery galleryFotos;  
    private CustomWebGalleryAdapter galleryAdapter;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fotos_galeria);
        this.fotosDataService = BaseActivityBehavior.getTdAppCtx(this).getFotosDataService();
        
        this.galleryFotos = (CustomGallery) findViewById(R.id.galleryFotos);
        
		// getExtras is dereferenced directly, so the starting intent must carry extras;
		// GalleryListActivity puts the URL under this key.
		this.currentGalleryUrl = getIntent().getExtras().getString(GalleryActivity.INTENT_PARAM_URL_GALLERY);
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		
        registerBroadcastReceivers(true);

		this.progressDialog = ProgressDialog.show(this, "", getString(R.string.lbl_default_progress_msg), true);

		// Cancels the task from a previous resume before the field is replaced, so the receiver
		// reads from the latest task.
		cancelAllPendingTasks();
		this.loadGalleryTask = new LoadGalleryTask(LOAD_GALLERY_PHOTOS_ACTION, this, this.fotosDataService);
		this.loadGalleryTask.execute(new String[] { this.currentGalleryUrl });
	}
    
	@Override
	protected void onPause() {
		super.onPause();

		cancelAllPendingTasks();
        // Unregisters after cancelling. Register and unregister must stay paired because onResume
        // registers again each time.
        registerBroadcastReceivers(false);
        
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
		
	}

	private void cancelAllPendingTasks() {
		if ((this.loadGalleryTask != null)
				&& (!this.loadGalleryTask.isCancelled())) {
			this.loadGalleryTask.cancel(true);
		}
	}

	private void registerBroadcastReceivers(boolean register) {
		if (register) {
			Log.d(GalleryActivity.LOG_TAG, "Registrando broadcast receivers");
			registerReceiver(this.loadGalleryBroadcastReceiver, new IntentFilter(
					GalleryActivity.LOAD_GALLERY_PHOTOS_ACTION));
		} else {
			Log.d(GalleryActivity.LOG_TAG, "Desregistrando broadcast receivers");
			unregisterReceiver(this.loadGalleryBroadcastReceiver);
		}
	}
	
	private BroadcastReceiver loadGalleryBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (GalleryActivity.LOAD_GALLERY_PHOTOS_ACTION.equals(intent
					.getAction())) {
				try {
					fotoList = loadGalleryTask.getFotos();	
					List<String> imgUrls = new ArrayList<String>();
					
					// The URLs keep the photo order, so adapter position n maps to fotoList entry
					// n.
					for (FotoDto currentFoto : fotoList) {
						imgUrls.add(currentFoto.getDatosFoto().getUrl());
					}					
					
					galleryAdapter = new CustomWebGalleryAdapter(GalleryActivity.this, imgUrls);
			        galleryFotos.setAdapter(galleryAdapter); 
				} catch (DataServiceException e) {
					Log.e(GalleryActivity.LOG_TAG, "Error al obtener las fotos", e);
					BaseActivityBehavior.showDefaultDataAccessErrorDialog(GalleryActivity.this);
				}				

				// Runs after both success and DataServiceException, so the dialog closes either
				// way.
				if (GalleryActivity.this.progressDialog != null) {
					GalleryActivity.this.progressDialog.dismiss();
				}
			}
		}		
	};	

}
