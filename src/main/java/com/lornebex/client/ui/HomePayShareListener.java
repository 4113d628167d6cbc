package com.lornebex.client.ui;

import android.content.Intent;

import com.lornebex.client.ui.pay.PayActivity;
import com.lornebex.client.ui.share.CouponCallback;

/**
 * Coupon dialog callback for the home page: confirming opens PayActivity.
 */
class HomePayShareListener implements CouponCallback {

	final HomePageActivity activity;

	HomePayShareListener(HomePageActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public void onConfirm() {
		activity.startActivity(new Intent(activity.context, PayActivity.class));
	}

	/**
	 * The shared URL is discarded, and nothing happens after a share.
	 */
	@Override
	public void onShared(String url) {
	}

}
