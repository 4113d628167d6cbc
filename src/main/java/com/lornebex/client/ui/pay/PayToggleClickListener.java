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
		// True scrolls the page to the bottom; false calls hideCouponSelectLayout(true).
		if (visible) {
			activity.scrollToBottom(true);
		} else {
			activity.hideCouponSelectLayout(true);
		}
	}
}
