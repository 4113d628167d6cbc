/*
 * Forwards the popup window's dismissal to the owning CascadePopup's abstract onDismissed hook.
 */
package com.lornebex.client.widget.filter;

import android.widget.PopupWindow;

class CascadeDismissListener implements PopupWindow.OnDismissListener {
	final CascadePopup owner;

	CascadeDismissListener(CascadePopup owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.onDismissed();
	}
}
