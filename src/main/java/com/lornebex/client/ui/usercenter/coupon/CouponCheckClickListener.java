package com.lornebex.client.ui.usercenter.coupon;

import android.view.View;

import com.lornebex.client.bean.MyCouponBean;

/**
 * Handles a click on the coupon item view so that the 
 * checkbox is updated accordingly.
 * @see DeliveryCouponViewHolder
 * 
 */
class CouponCheckClickListener implements View.OnClickListener {

	final DeliveryCouponViewHolder holder;
	final CouponChoiceAdapter owner;
	final MyCouponBean bean;
	
	CouponCheckClickListener(final CouponChoiceAdapter owner, final MyCouponBean bean,
								final DeliveryCouponViewHolder holder) {
		this.owner = owner;
		this.bean = bean;
		this.holder = holder;
	}
	
	@Override
	public void onClick(final View view) {
		// Only owned coupons (is_have 1) react; clicks on other rows do nothing. Toggling the box
		// fires its change listener.
		if (bean.getIs_have() == 1) {
			holder.checkBox.setChecked(!holder.checkBox.isChecked());
		}
	}
	
}
