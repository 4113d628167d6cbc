/*
 * Shared by all three wheels: any change, whatever its old and new values, makes the popup
 * recompute the month and day ranges and the birthday string.
 */
package com.lornebex.client.ui.usercenter.member;

import com.lornebex.client.widget.wheel.WheelChangeListener;
import com.lornebex.client.widget.wheel.WheelView;

class BirthdayWheelChangeListener implements WheelChangeListener {

	final BirthdayPickerPopup popup;

	BirthdayWheelChangeListener(BirthdayPickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		popup.updateDate(popup.yearWheel, popup.monthWheel, popup.dayWheel);
	}
}
