/*
 * Passes each change of the day wheel on to SendTimeDialog.refreshHours, which rebuilds the hour
 * wheel only if the selected day has changed.
 */
package com.lornebex.client.ui.delivery.orders;

import com.lornebex.client.widget.wheel.WheelView;
import com.lornebex.client.widget.wheel.WheelChangeListener;

class WheelScrollListener implements WheelChangeListener {
	final SendTimeDialog owner;

	WheelScrollListener(SendTimeDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		owner.refreshHours(owner.dayWheel, owner.hourWheel);
	}

}
