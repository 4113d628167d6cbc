package com.lornebex.client.widget.wheel;

/**
 * Told by a WheelPicker when its choice is confirmed: the left and the right column's selection,
 * null for a column that has no items.
 */
public interface OnWheelChangeListener {
	void onWheelChanged(String left, String right);
}
