/*
 * When the seat screen's wheel picker is dismissed, hides the activity's popBackground view;
 * unlike PickerDismissListener, it keeps no picker reference to clear.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.view.View;

import com.lornebex.client.widget.wheel.OnWheelDismissListener;

class SeatPickerDismissListener implements OnWheelDismissListener {
	final MerIndentSeatOperationActivity activity;

	SeatPickerDismissListener(MerIndentSeatOperationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onWheelDismissed() {
		activity.popBackground.setVisibility(View.GONE);
	}
}
