/*
 * Opens the purchase detail screen for a tapped coupon, passing that coupon's number as the
 * psc_num extra; the row position indexes straight into the activity's couponList.
 */
package com.lornebex.client.ui.usercenter.manager.valuecoupon;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ValueCouponItemClickListener implements AdapterView.OnItemClickListener {
	final ValueCouponManageActivity activity;

	ValueCouponItemClickListener(ValueCouponManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(activity, ValueCouponBuyDetailActivity.class);

		i.putExtra("psc_num", activity.couponList.get(position).getPsc_num());
		activity.startActivity(i);
	}
}
