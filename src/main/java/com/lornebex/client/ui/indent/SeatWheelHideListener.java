/*
 * When the wheel reports dismissal, sets ChooseSeatActivity's wheelTemplate to GONE.
 */
package com.lornebex.client.ui.indent;

import android.view.View;

import com.lornebex.client.widget.wheel.OnWheelDismissListener;

class SeatWheelHideListener implements OnWheelDismissListener {
	final ChooseSeatActivity activity;

	SeatWheelHideListener(ChooseSeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onWheelDismissed() {
		activity.wheelTemplate.setVisibility(View.GONE);
	}
}
