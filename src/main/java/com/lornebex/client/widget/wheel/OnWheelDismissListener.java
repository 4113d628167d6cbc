package com.lornebex.client.widget.wheel;

/**
 * Told when a WheelPicker closes, whether confirmed, cancelled or touched outside.
 */
public interface OnWheelDismissListener {
	void onWheelDismissed();
}
