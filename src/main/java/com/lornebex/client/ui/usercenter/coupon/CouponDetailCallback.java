/*
 * Handles the two outcomes of a coupon share flow on MyCouponDetailActivity. onConfirm opens
 * PayChooseMerListActivity, raises the shared AppState.needRefresh flag and closes the detail
 * screen with result code 1. onShared enables the use button, marks the coupon as owned and sets
 * an OK result carrying the given order number.
 */
package com.lornebex.client.ui.usercenter.coupon;

import android.app.Activity;
import android.content.Intent;

import com.lornebex.client.R;
import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.pay.PayChooseMerListActivity;
import com.lornebex.client.ui.share.CouponCallback;

/**
 * Callback for {@link MyCouponDetailActivity}: either opens the merchant list
 * or marks the coupon as owned and returns its number.
 * 
 */
class CouponDetailCallback implements CouponCallback {
	
	final MyCouponDetailActivity activity;

	CouponDetailCallback(final MyCouponDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm() {
		Intent intent = new Intent(activity, PayChooseMerListActivity.class);
		
		// bui_id is passed on only when the detail screen has one, so the merchant list can start
		// without it.
		if (activity.buiId != null) {
			intent.putExtra("bui_id", activity.buiId);
		}

		AppState.needRefresh = true;
		
		activity.startActivity(intent);
		activity.setResult(1);
		activity.finish();
	}

	@Override
	public void onShared(final String psOrderNum) {
		activity.useButton.setEnabled(true);
		activity.useButton.setText(R.string.immediate_use);
		activity.isOwned = 1;
		
		Intent rIntent = new Intent();
		rIntent.putExtra(MyCouponChoiceActivity.PS_ORDER_NUM_KEY, psOrderNum);
		// The result is only recorded here; the caller receives the order number after the detail
		// screen finishes.
		activity.setResult(Activity.RESULT_OK, rIntent);
	}

}
