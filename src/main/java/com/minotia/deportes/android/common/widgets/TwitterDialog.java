/*
 * Runs a web authorization flow inside a dialog and reports the outcome to a DialogListener.
 * onCreate loads the given URL in a JavaScript-enabled WebView whose client watches every
 * navigation. A navigation whose URL starts with callbackUrl is intercepted, its parameters are
 * parsed into a Bundle and passed to onComplete, and the dialog closes. A load error goes to
 * onError and also closes the dialog. Backing out of the dialog goes to onCancel.
 */
package com.minotia.deportes.android.common.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.StringUtil;

import java.io.IOException;

/**
 * Dialogo con la pagina de autorizacion de Twitter. Cuando la pagina va a la URL de callback,
 * entrega sus parametros (oauth_token, oauth_verifier) al listener y se cierra.
 */
public class TwitterDialog extends Dialog {

	/**
	 * Passed to StringUtil.parseUrl along with the callback URL when its parameters are extracted.
	 */
	private static final String CALLBACK_PROTOCOL = "tda";

	private String url;
	private String callbackUrl;
	private DialogListener dialogListener;

	public interface DialogListener {

		public void onComplete(Bundle values);

		public void onError(DataServiceException dse);

		public void onCancel();
	}

	public TwitterDialog(Context context, String url, String callbackUrl, DialogListener dialogListener) {
		super(context);
		this.url = url;
		this.callbackUrl = callbackUrl;
		this.dialogListener = dialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_web_view_layout);
		// Only a real cancel reaches this listener. The dismiss() calls after onComplete and
		// onError do not trigger it, so each path reports a single outcome.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialogListener.onCancel();
			}
		});

		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new TwitterWebViewClient());
		webView.loadUrl(url);
	}

	private class TwitterWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
			// A prefix match catches the callback URL with any query string appended, such as
			// ?oauth_token=... . Returning true stops the WebView from loading that page.
			if (pageUrl.startsWith(callbackUrl)) {
				dialogListener.onComplete(StringUtil.parseUrl(pageUrl, CALLBACK_PROTOCOL));
				dismiss();
				return true;
			}
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The description and the failing URL are wrapped as an IOException inside
			// DataServiceException, the same exception type the data services throw.
			dialogListener.onError(new DataServiceException(new IOException(description + ": " + failingUrl)));
			dismiss();
		}
	}
}
