/*
 * Click handler that LoadingOverlay puts on its reload view; each click only forwards to the
 * listener's onReload.
 */
package com.lornebex.client.util;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final LoadingOverlay overlay;
	final OnReloadListener listener;

	ReloadClickListener(LoadingOverlay overlay, OnReloadListener listener) {
		this.overlay = overlay;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onReload();
	}
}
