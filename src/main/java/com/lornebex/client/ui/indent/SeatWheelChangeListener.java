/*
 * On every wheel change, stores wheelID as ChooseSeatActivity.time, stores text as personNum only
 * when it is non-null, then calls refreshWebView.
 */
package com.lornebex.client.ui.indent;

import com.lornebex.client.widget.wheel.OnWheelChangeListener;

class SeatWheelChangeListener implements OnWheelChangeListener {
	final ChooseSeatActivity activity;

	SeatWheelChangeListener(ChooseSeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onWheelChanged(String wheelID, String text) {
		activity.time = wheelID;
		// A null text keeps the previously chosen person count.
		if (text != null) {
			activity.personNum = text;
		}
		activity.refreshWebView();
	}
}
