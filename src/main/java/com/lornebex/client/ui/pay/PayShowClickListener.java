package com.lornebex.client.ui.pay;

import android.view.View;

/**
 * Click handler that passes its fixed flag to requestPay.
 */
class PayShowClickListener implements View.OnClickListener {
	final PayActivity activity;
	final boolean visible;

	PayShowClickListener(PayActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void onClick(View view) {
		activity.requestPay(visible);
	}
}
