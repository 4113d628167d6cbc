/*
 * Controls navigation in the home WebView. Ordinary pages stay inside it, and gotourl, mailto and
 * tel links go to other apps. The finish of the recorded local index page triggers the activity's
 * JavaScript initialisation. It shares loadedIndexUrl with LoadLocalHtmlTask, which must record
 * the URL before the page finishes, or the init call never fires.
 */
package com.lornebex.client.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lornebex.client.util.LogUtil;

class HomeWebViewClient extends WebViewClient {

	final HomePageActivityNew activity;

	HomeWebViewClient(HomePageActivityNew homeActivity) {
		super();
		activity = homeActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Only the URL that LoadLocalHtmlTask recorded in loadedIndexUrl triggers the JS init call
		// once it has loaded.
		if (activity.loadedIndexUrl != null && activity.loadedIndexUrl.equals(url)) {
			LogUtil.logVerbose(activity.logTag, "onPageFinished 调用js刷新 " + url);
			activity.sendIndexInit();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap bit) {
		super.onPageStarted(view, url, bit);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Load errors are only logged.
		LogUtil.logInfo("webview", "onReceivedError");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// "gotourl:", mailto and tel links are handed to the system; others stay in the WebView
		if (url.startsWith("gotourl:") || url.startsWith("mailto:")
				|| url.startsWith("tel:")) {
			String realUrl;
			if (url.startsWith("gotourl:")) {
				// "gotourl:" is stripped, so the rest of the link is opened by whichever app
				// handles it.
				realUrl = url.substring("gotourl:".length());
			} else {
				realUrl = url;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(realUrl));
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			view.loadUrl(url);
		}
		// Returning true in both branches means the WebView never navigates on its own; the else
		// branch loads the link explicitly with loadUrl.
		return true;
	}
}
