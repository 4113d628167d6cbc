/*
 * When a popup is dismissed, hides the fragment's overlay view, skipping that step while
 * overlayView is still null.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final IndentManageViewFragment fragment;

	PopupDismissListener(IndentManageViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		if (null != fragment.overlayView) {
			fragment.overlayView.setVisibility(View.GONE);
		}
	}
}
