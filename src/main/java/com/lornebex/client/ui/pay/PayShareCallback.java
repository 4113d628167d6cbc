/*
 * Coupon share callback: confirming does nothing, while a finished share sets the global
 * needRefresh flag and reselects the current merchant by its stored id and name.
 */
package com.lornebex.client.ui.pay;

import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.share.CouponCallback;

class PayShareCallback implements CouponCallback {
	final PayActivity activity;

	PayShareCallback(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
	}

	@Override
	public void onShared(String platform) {
		AppState.needRefresh = true;
		activity.selectMerchant(activity.merchantId, activity.merchantName);
	}
}
