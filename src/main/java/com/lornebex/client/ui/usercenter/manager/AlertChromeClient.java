/*
 * Shows each JavaScript alert from the fragment's WebView as a native dialog titled with
 * R.string.hint; its single button goes to JsAlertClickListener with the JsResult.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lornebex.client.R;

class AlertChromeClient extends WebChromeClient {
	final IndentManageViewFragment fragment;

	AlertChromeClient(IndentManageViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult ret) {
		AlertDialog.Builder alert = new AlertDialog.Builder(
				fragment.getActivity()).setTitle(R.string.hint)
				.setMessage(message)
				.setPositiveButton("ok", new JsAlertClickListener(this,ret));

		// Not cancelable, so the dialog closes only through the button that confirms the JsResult.
		alert.setCancelable(false);
		alert.create();
		alert.show();

		return true;
	}
}
