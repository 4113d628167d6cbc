/*
 * On a tap in the payment-method list, submits the pay code of the matching entry in the
 * activity's payWays list, then disables the payWayList view.
 */
package com.lornebex.client.ui.delivery.orders;

import android.view.View;
import android.widget.AdapterView;

class PayWayItemClickListener implements AdapterView.OnItemClickListener {
	final PayDeliveryConfirmActivity activity;

	PayWayItemClickListener(PayDeliveryConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position must be a valid index into payWays.
		activity.submitPayment(activity.payWays.get(position)
				.getPay_code());
		activity.payWayList.setEnabled(false);
	}
}
