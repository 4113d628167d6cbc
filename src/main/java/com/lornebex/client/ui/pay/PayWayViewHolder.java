/*
 * Holds one pay way row's title, description and icon views, so recycled rows skip findViewById.
 */
package com.lornebex.client.ui.pay;

import android.widget.ImageView;
import android.widget.TextView;

class PayWayViewHolder {
	TextView titleView;
	TextView descView;
	ImageView icon;
	final PayWayAdapter adapter;

	PayWayViewHolder(PayWayAdapter adapter) {
		this.adapter = adapter;
	}
}
