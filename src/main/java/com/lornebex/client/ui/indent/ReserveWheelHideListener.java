/*
 * When the wheel reports dismissal, sets ReserveActivity's popBackground to GONE, so it stops
 * drawing and taking space.
 */
package com.lornebex.client.ui.indent;

import android.view.View;

import com.lornebex.client.widget.wheel.OnWheelDismissListener;

class ReserveWheelHideListener implements OnWheelDismissListener {
	final ReserveActivity activity;

	ReserveWheelHideListener(ReserveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onWheelDismissed() {
		activity.popBackground.setVisibility(View.GONE);
	}
}
