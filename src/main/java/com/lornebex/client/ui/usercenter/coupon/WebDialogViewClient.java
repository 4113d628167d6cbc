package com.lornebex.client.ui.usercenter.coupon;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides the dialog's loading view once the page has loaded.
 */
class WebDialogViewClient extends WebViewClient {
	final WebDialog dialog;

	WebDialogViewClient(WebDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		dialog.hideLoadingDelayed();
	}
}
