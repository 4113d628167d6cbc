package com.lornebex.client.ui.indent;

import android.view.View;
import android.widget.AdapterView;

class PayWayClickListener implements AdapterView.OnItemClickListener {
	final IndentReservePayActivity activity;

	PayWayClickListener(IndentReservePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes payWays directly, so the list must show payWays in the same
		// order. The list is disabled after the first tap.
		activity.submitPayment(activity.payWays.get(position).getPay_code());
		activity.payWayList.setEnabled(false);
	}
}
