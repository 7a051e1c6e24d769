/*
 * Abstract activity base that adds no members to BaseActivity.
 */
package com.minotia.deportes.android.interaccion.activity;

import com.minotia.deportes.android.common.activity.BaseActivity;

public abstract class BaseInteractionTypeActivity extends BaseActivity {
}
