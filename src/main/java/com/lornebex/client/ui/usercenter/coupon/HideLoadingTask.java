package com.lornebex.client.ui.usercenter.coupon;

import android.view.View;

/**
 * Runnable task hiding the loading view in {@link WebDialog}.
 * 
 */
class HideLoadingTask implements Runnable {

	final WebDialog dialog;
	
	HideLoadingTask(final WebDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		// Runs on the handler's thread and touches a view, so it needs the UI thread.
		dialog.loadingView.setVisibility(View.GONE);
	}
	
}
