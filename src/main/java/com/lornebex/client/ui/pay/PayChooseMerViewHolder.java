/*
 * Caches the five views of one merchant row, so the adapter can refill a recycled row without
 * calling findViewById again.
 */
package com.lornebex.client.ui.pay;

import android.widget.ImageView;
import android.widget.TextView;

class PayChooseMerViewHolder {
	public ImageView imageView;
	public TextView nameView;
	public TextView addrView;
	public TextView distanceView;
	public TextView chooseView;
	final PayChooseMerAdapter adapter;

	PayChooseMerViewHolder(PayChooseMerAdapter adapter) {
		this.adapter = adapter;
	}
}
