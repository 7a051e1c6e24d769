/*
 * ListActivity twin of BaseActivity with identical forwarding: super first, then the matching
 * BaseActivityBehavior helper with this screen, plus the shared general menu and click handling.
 * Keeping both classes identical lets list and non-list screens behave alike, so an edit to one
 * usually belongs in the other as well.
 */
package com.minotia.deportes.android.common.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.minotia.deportes.android.common.dataservice.TrackerDataService;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;

/**
 * Base de las pantallas: pasa cada evento del ciclo de vida a {@link BaseActivityBehavior} y
 * muestra el menu general.
 */
public class BaseListActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivityBehavior.executeOnCreateActions(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseActivityBehavior.executeOnResumeActions(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaseActivityBehavior.executeOnPauseActions(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		BaseActivityBehavior.executeOnStopActions(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivityBehavior.executeOnDestroyActions(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		BaseActivityBehavior.executeOnLowMemoryActions(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return BaseActivityBehavior.inflateGeneralMenu(this, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The helper's boolean is returned unchanged; true tells Android the click was handled.
		return BaseActivityBehavior.onGeneralMenuItemSelected(this, item);
	}

	public TrackerDataService getTrackerDataService() {
		return BaseActivityBehavior.getTdAppCtx(this).getTrackerDataService();
	}
}
