package com.lornebex.client.ui.pay;

import android.view.View;

/**
 * Click handler that calls hideCouponSelectLayout with false.
 */
class PayCancelClickListener implements View.OnClickListener {
	final PayActivity activity;

	PayCancelClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.hideCouponSelectLayout(false);
	}
}
