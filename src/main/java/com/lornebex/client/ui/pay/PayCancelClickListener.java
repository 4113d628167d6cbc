package com.lornebex.client.ui.pay;

import android.view.View;

/**
 * Click handler that confirms the payment without coupons: confirmPay(false).
 */
class PayCancelClickListener implements View.OnClickListener {
	final PayActivity activity;

	PayCancelClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.confirmPay(false);
	}
}
