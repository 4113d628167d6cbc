/*
 * Shows each page alert() from the WebView as a native dialog titled with R.string.hint, and
 * confirms the page's JsResult only when its OK button is tapped.
 */
package com.lornebex.client.ui.indent;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lornebex.client.R;

class AlertWebChromeClient extends WebChromeClient {

	final ChooseSeatActivity activity;

	AlertWebChromeClient(ChooseSeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle(R.string.hint).setMessage(message).setPositiveButton("ok", new JsAlertOkListener(this, result));
		// Returning true means this client owns the JsResult. A non-cancelable dialog can close
		// only through OK, and OK is what confirms that result.
		b.setCancelable(false);
		b.create();
		b.show();
		return true;
	}
}
