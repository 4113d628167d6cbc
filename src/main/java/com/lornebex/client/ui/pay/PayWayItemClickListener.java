package com.lornebex.client.ui.pay;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tap handler for the fragment's payment-way list.
 */
class PayWayItemClickListener implements AdapterView.OnItemClickListener {
	final PayConfirmFragment selector;

	PayWayItemClickListener(PayConfirmFragment selector) {
		this.selector = selector;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes payWays, so that list must match the rows shown; the list is then
		// disabled, so a second way cannot be picked.
		selector.submitPayment(selector.payWays.get(position).getPay_code());
		selector.wayList.setEnabled(false);
	}
}
