/*
 * Keeps one invoice row's text view and selected-marker view so that InvoiceListAdapter can reuse
 * them through the row tag.
 */
package com.lornebex.client.ui.delivery.orders;

import android.widget.ImageView;
import android.widget.TextView;

class InvoiceViewHolder {
	final IncoiceActivity activity;
	TextView textView;
	ImageView selectedView;

	InvoiceViewHolder(IncoiceActivity activity) {
		this.activity = activity;
	}
}
