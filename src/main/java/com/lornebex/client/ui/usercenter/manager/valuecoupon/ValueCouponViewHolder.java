/*
 * Caches the five text views of one coupon row, so ValueCouponAdapter can refill a recycled row
 * without looking them up again.
 */
package com.lornebex.client.ui.usercenter.manager.valuecoupon;

import android.widget.TextView;

class ValueCouponViewHolder {
	final ValueCouponManageActivity activity;

	TextView nameTv;
	TextView moneyTv;
	TextView restMoneyTv;
	TextView ownerTv;
	TextView timeTv;

	ValueCouponViewHolder(ValueCouponManageActivity activity) {
		this.activity = activity;
	}
}
