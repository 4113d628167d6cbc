/*
 * Click handler that forwards every click on its view to the activity's openCouponChoice.
 */
package com.lornebex.client.ui.pay;

import android.view.View;

class PayButtonClickListener implements View.OnClickListener {
	final PayActivity activity;

	PayButtonClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openCouponChoice();
	}
}
