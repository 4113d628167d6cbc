package com.lornebex.client.ui.pay;

import android.view.View;

/**
 * Click handler for the coupon area; its fixed flag picks the action.
 */
class PayToggleClickListener implements View.OnClickListener {
	final PayActivity activity;
	final boolean visible;

	PayToggleClickListener(PayActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void onClick(View view) {
		// True asks about the held send coupon first; false goes on to confirmPay(true).
		if (visible) {
			activity.showTemporaryCouponDialog(true);
		} else {
			activity.confirmPay(true);
		}
	}
}
