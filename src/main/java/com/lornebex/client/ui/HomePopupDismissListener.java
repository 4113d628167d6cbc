/*
 * Dismiss listener for a home page popup; closing the popup triggers no action.
 */
package com.lornebex.client.ui;

import android.widget.PopupWindow;

class HomePopupDismissListener implements PopupWindow.OnDismissListener {

	final HomePageActivity activity;

	HomePopupDismissListener(HomePageActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public void onDismiss() {
	}
}
