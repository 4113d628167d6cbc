/*
 * Builds the dialog in the constructor from the dlg_web layout, with a title, a close button wired
 * to WebDialogCloseListener, and a WebView. The WebView starts loading the URL at once, before
 * show is ever called. The web client gets this instance, and hideLoadingDelayed posts a
 * HideLoadingTask that hides the loading view 500 ms later.
 */
package com.lornebex.client.ui.usercenter.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.lornebex.client.R;

/**
 * Dialog showing a web page under a title, with a loading indicator.
 */
public class WebDialog {

	private WebView webView;
	
	Dialog dialog;
	
	private Activity activity;
	
	View loadingView;
	
	private View contentView;
	
	private Handler handler;
	
	private String url;
	
	public WebDialog(Activity activity,String url, String title) {
		this.activity = activity;
		this.url = url;
		// A no-argument Handler binds to the constructing thread's looper, so the delayed hide
		// runs on that thread. The constructor therefore needs a thread with a looper.
		this.handler = new Handler();
		buildView(title);
	}
	
	private void buildView(final String title) {
		if (dialog == null) {
			dialog = new Dialog(activity,R.style.myDialogTheme);
			Window window = dialog.getWindow();
			contentView = LayoutInflater.from(activity).inflate(R.layout.dlg_web, null);
			loadingView = contentView.findViewById(R.id.loading);
			
			contentView.findViewById(R.id.ibtn_close)
					   .setOnClickListener(new WebDialogCloseListener(this));
			
			((TextView) contentView.findViewById(R.id.tv_title)).setText(title);
			webView = (WebView) contentView.findViewById(R.id.wv_web);
			webView.setWebViewClient(new WebDialogViewClient(this));
			webView.loadUrl(url);
			window.setContentView(contentView);
		}
	}
	
	final void hideLoadingDelayed() {
		handler.postDelayed(new HideLoadingTask(this), 500);
	}
	
	public void show() {
		// An already visible dialog is left alone, so repeated calls do not show it twice.
		if (!dialog.isShowing()&&activity!=null) {
			dialog.show();
		}
	}
	
}
