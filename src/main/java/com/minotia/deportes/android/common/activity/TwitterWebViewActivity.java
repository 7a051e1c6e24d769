/*
 * Screen with no code of its own; everything comes from BaseActivity.
 */
package com.minotia.deportes.android.common.activity;

public final class TwitterWebViewActivity extends BaseActivity {
}
