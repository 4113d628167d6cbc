package com.lornebex.client.ui.pay;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the tapped way's pay code to submitPayment, then disables the list so only one way
 * gets chosen.
 */
class PayConfirmItemClickListener implements AdapterView.OnItemClickListener {
	final PayConfirmActivity activity;

	PayConfirmItemClickListener(PayConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.submitPayment(activity.payWays.get(position).getPay_code());
		activity.wayList.setEnabled(false);
	}
}
