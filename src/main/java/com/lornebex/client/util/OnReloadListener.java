/*
 * Callback run when the reload view wired by LoadingOverlay is clicked.
 */
package com.lornebex.client.util;

public interface OnReloadListener {
	public void onReload();
}
