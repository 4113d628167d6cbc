/*
 * Calls the popup's Refreshable callback, if set, each time the order menu window closes.
 */
package com.lornebex.client.widget.filter;

import android.widget.PopupWindow;

class OrderMenuDismissListener implements PopupWindow.OnDismissListener {
	final OrderMenuPopup owner;

	OrderMenuDismissListener(OrderMenuPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		if (owner.dismissCallback != null){
			owner.dismissCallback.refresh();
		}
	}
}
