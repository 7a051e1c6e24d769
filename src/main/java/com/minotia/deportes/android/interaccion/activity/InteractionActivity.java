/*
 * Screen opened from the general menu; it sets the interaction layout on top of BaseActivity's
 * behaviour and does nothing else.
 */
package com.minotia.deportes.android.interaccion.activity;

import android.os.Bundle;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseActivity;

/**
 * Pantalla de la seccion, abierta desde el menu general: muestra el titulo de la seccion.
 */
public class InteractionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interaction);
	}
}
