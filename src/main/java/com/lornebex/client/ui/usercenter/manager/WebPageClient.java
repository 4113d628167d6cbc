/*
 * Ties the fragment's loading indicator to WebView page loads. The indicator is shown when a page
 * starts and hidden when it finishes, on a load error, or on an SSL error, and link navigation
 * stays inside the WebView.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lornebex.client.util.LogUtil;

class WebPageClient extends WebViewClient {
	final IndentManageViewFragment fragment;

	WebPageClient(IndentManageViewFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Returning false lets the WebView load every URL itself instead of handing it to another app.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.hideLoading();
		LogUtil.logInfo("webview", "setWebViewClient");
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		fragment.showLoading();
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		LogUtil.logInfo("webview", "onReceivedError");
		fragment.hideLoading();
	}

	/**
	 * The base WebViewClient cancels the load on an SSL error, so the indicator is hidden here as
	 * well.
	 */
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		super.onReceivedSslError(view, handler, error);
		fragment.hideLoading();
	}
}
