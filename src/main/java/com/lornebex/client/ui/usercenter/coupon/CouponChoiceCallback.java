/*
 * Handles the two outcomes of a coupon share flow on the choice list. onConfirm closes the
 * activity with result code 1. onShared marks the entry at selectedPos as owned, gives it the
 * activity's pendingValue as its number, refreshes the list and sets an OK result carrying that
 * position and number.
 */
package com.lornebex.client.ui.usercenter.coupon;

import android.app.Activity;
import android.content.Intent;

import com.lornebex.client.ui.share.CouponCallback;

/**
 * Callback that either closes the coupon choice screen or marks the
 * selected coupon as owned and returns it as the result.
 * 
 */
class CouponChoiceCallback implements CouponCallback {

	final ChoiceGetCouponClickListener host;

	CouponChoiceCallback(final ChoiceGetCouponClickListener host) {
		this.host = host;
	}
	
	@Override
	public void onConfirm() {
		host.adapter.activity.setResult(1);
		host.adapter.activity.finish();
	}

	@Override
	public void onShared(final String number) {
		// A selectedPos of -1 means nothing was chosen, and a position at or past the list size
		// would fail in get. Either case leaves both the list and the result untouched.
		if (host.adapter.activity.selectedPos == -1
				|| host.adapter.activity.couponList.size() <= host.adapter.activity.selectedPos) {
			return;
		}
		
		host.adapter.activity.couponList.get(host.adapter.activity.selectedPos).setIs_have(1);
		host.adapter.activity.couponList.get(host.adapter.activity.selectedPos)
						.setPc_num(host.adapter.activity.pendingValue);
		host.adapter.notifyDataSetChanged();
		
		Intent rIntent = new Intent();
		rIntent.putExtra(MyCouponChoiceActivity.RETURN_COUPON_POS_KEY,
				host.adapter.activity.selectedPos);
		rIntent.putExtra(MyCouponChoiceActivity.PS_ORDER_NUM_KEY,
				host.adapter.activity.pendingValue);
		
		// setResult does not close the screen; the position and number reach the caller once the
		// activity finishes.
		host.adapter.activity.setResult(Activity.RESULT_OK, rIntent);
	}
	
}
