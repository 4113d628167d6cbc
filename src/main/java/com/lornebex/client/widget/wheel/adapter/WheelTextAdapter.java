/*
 * Gives min to max inclusive as decimal text: item index shows minValue + index, so 1 to 12 gives
 * 12 items, index 0 showing "1".
 */
package com.lornebex.client.widget.wheel.adapter;

import android.content.Context;

/**
 * Wheel items for the whole numbers from minValue to maxValue.
 */
public class WheelTextAdapter extends BaseWheelTextAdapter {
	private final int minValue;
	private final int maxValue;

	public WheelTextAdapter(Context context, int minValue, int maxValue) {
		super(context, 0, 0);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// A reversed range gives no items, e.g. 5 to 3 gives -1, held at 0.
		return Math.max(0, maxValue - minValue + 1);
	}

	@Override
	protected CharSequence getItemText(int index) {
		return String.valueOf(minValue + index);
	}
}
