/*
 * Loads a local HTML file into the home WebView as a fresh page. History, cache, displayed
 * content, form data and find matches are cleared first. The file: URL is then loaded and the
 * WebView's reported URL is recorded in loadedIndexUrl, so HomeWebViewClient can recognise when
 * that page finishes.
 */
package com.lornebex.client.ui;

import com.lornebex.client.util.LogUtil;

import java.io.File;

class LoadLocalHtmlTask implements Runnable {

	final HomePageActivityNew activity;
	final File file;

	LoadLocalHtmlTask(HomePageActivityNew homeActivity, File htmlFile) {
		activity = homeActivity;
		file = htmlFile;
	}

	@Override
	public void run() {
		activity.webView.clearHistory();
		activity.webView.clearCache(true);
		activity.webView.clearView();
		activity.webView.clearFormData();
		activity.webView.clearMatches();
		activity.webView.loadUrl("file:" + file.getAbsolutePath());
		LogUtil.logVerbose(activity.logTag, "load file:"
				+ file.getAbsolutePath() + "  md5:"
				+ HomePageActivityNew.computeMd5(file.getAbsolutePath()));
		activity.loadedIndexUrl = activity.webView.getUrl();
	}

}
