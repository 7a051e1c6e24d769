/*
 * Activity that adds no members to what BaseActivity provides.
 */
package com.minotia.deportes.android.futbol.estadisticas.activity;

import com.minotia.deportes.android.common.activity.BaseActivity;

public final class TablaGruposActivity extends BaseActivity {
}
