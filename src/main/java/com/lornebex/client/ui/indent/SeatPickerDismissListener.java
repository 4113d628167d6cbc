/*
 * When the popup closes by any means, it calls ChooseSeatActivity.dismissPopup.
 */
package com.lornebex.client.ui.indent;

import android.widget.PopupWindow;

class SeatPickerDismissListener implements PopupWindow.OnDismissListener {
	final ChooseSeatActivity activity;

	SeatPickerDismissListener(ChooseSeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.dismissPopup();
	}
}
