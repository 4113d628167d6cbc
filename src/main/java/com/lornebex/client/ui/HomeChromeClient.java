/*
 * Connects the home WebView to the app UI. JavaScript alerts appear in the app's own dialog
 * instead of the WebView default, and page load progress drives the activity's progress bar.
 */
package com.lornebex.client.ui;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lornebex.client.R;
import com.lornebex.client.widget.AlertDialogBuilder;

class HomeChromeClient extends WebChromeClient {

	final HomePageActivityNew activity;

	HomeChromeClient(HomePageActivityNew homeActivity) {
		super();
		activity = homeActivity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// Show the page's alert in the app's own dialog; OK confirms the JS result
		new AlertDialogBuilder(activity)
				.setPositiveText("OK").setPositiveVisible(true)
				.setNegativeText(R.string.cancel).setCancelable(false)
				.setNegativeVisible(false).setTitle(R.string.hint)
				.setTitleVisible(true).setMessage(message)
				.setCanceledOnTouchOutside(false).setMessageVisible(true)
				.setPositiveListener(new JsAlertConfirmListener(this, result))
				.show();
		// Returning true tells the WebView the alert is handled. The script waits until the
		// dialog's OK calls confirm, and neither back nor an outside touch can dismiss the dialog.
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 100 the bar hides. Any lower value shows the bar again if it was hidden and sets its
		// level, so a new load after completion brings it back.
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			if (activity.progressBar.getVisibility() == View.GONE) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			activity.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
}
