package com.lornebex.client.ui.pay;

import android.view.View;

/**
 * Click handler that passes its fixed flag to confirmPay.
 */
class PayVisibilityClickListener implements View.OnClickListener {
	final PayActivity activity;
	final boolean visible;

	PayVisibilityClickListener(PayActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void onClick(View view) {
		activity.confirmPay(visible);
	}
}
