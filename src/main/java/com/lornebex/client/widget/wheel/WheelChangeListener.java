package com.lornebex.client.widget.wheel;

/**
 * Told by a WheelView each time its current item changes.
 */
public interface WheelChangeListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
