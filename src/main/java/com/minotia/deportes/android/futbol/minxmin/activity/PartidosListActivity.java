/*
 * Activity with an empty body on top of BaseActivity.
 */
package com.minotia.deportes.android.futbol.minxmin.activity;

import com.minotia.deportes.android.common.activity.BaseActivity;

public final class PartidosListActivity extends BaseActivity {
}
