/*
 * Coupon share callback for the bill fragment: confirming does nothing, while a finished share
 * reloads the pay info through loadPayInfo.
 */
package com.lornebex.client.ui.pay;

import com.lornebex.client.ui.share.CouponCallback;

class PayConfirmShareCallback implements CouponCallback {
	final PayIndentBillFragment presenter;

	PayConfirmShareCallback(PayIndentBillFragment presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onConfirm() {
	}

	@Override
	public void onShared(String platform) {
		presenter.loadPayInfo();
	}
}
