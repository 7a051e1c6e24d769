/*
 * Activity that adds no members to what BaseActivity provides.
 */
package com.minotia.deportes.android.futbol.resultados.activity;

import com.minotia.deportes.android.common.activity.BaseActivity;

public final class ResultadosActivity extends BaseActivity {
}
