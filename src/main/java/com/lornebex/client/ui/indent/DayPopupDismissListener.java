/*
 * Forwards a popup dismissal to the manager's current DismissCallback, and does nothing when none
 * is set.
 */
package com.lornebex.client.ui.indent;

import android.widget.PopupWindow;

class DayPopupDismissListener implements PopupWindow.OnDismissListener {
	final DayPopupManager owner;

	DayPopupDismissListener(DayPopupManager owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		// The field is read at dismissal time, so a listener set after show still gets the call.
		if (owner.dismissListener != null) {
			owner.dismissListener.onDismissed();
		}
	}
}
