/*
 * Copies a wheel selection into ReserveActivity, choosing the target from activity.pickerType.
 * DATE stores the raw wheelID in selectedDay and shows it through DateUtils.formatDate. TIME and
 * MENBER show wheelID as is.
 */
package com.lornebex.client.ui.indent;

import com.lornebex.client.util.DateUtils;
import com.lornebex.client.widget.wheel.OnWheelChangeListener;

class ReserveWheelChangeListener implements OnWheelChangeListener {
	final ReserveActivity activity;

	ReserveWheelChangeListener(ReserveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onWheelChanged(String wheelID, String text) {
		// The text argument is not used; a null pickerType throws NullPointerException at this
		// switch.
		switch (activity.pickerType) {
		case DATE: {
			activity.selectedDay = wheelID;
			activity.dayText.setText(DateUtils.formatDate(activity.selectedDay));
			break;
		}
		case TIME: {
			activity.hourText.setText(wheelID);
			break;
		}
		case MENBER: {
			activity.personCountText.setText(wheelID);
			break;
		}
		}
	}
}
