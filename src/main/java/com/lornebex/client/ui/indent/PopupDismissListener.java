package com.lornebex.client.ui.indent;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lornebex.client.util.LogUtil;

/**
 * WebViewClient of the seat map: shows the loading dialog while a page loads and hides it when
 * the load ends, fails or meets an SSL error.
 */
class PopupDismissListener extends WebViewClient {
	final ChooseSeatActivity activity;

	PopupDismissListener(ChooseSeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.showLoading();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.hideLoading();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		LogUtil.logInfo("webview", "onReceivedError");
		activity.hideLoading();
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		super.onReceivedSslError(view, handler, error);
		activity.hideLoading();
	}
}
