/*
 * Handles a tap on one ChoiceCouponAdapter row. An owned coupon (is_have 1) just flips the row's
 * check box, and any listener on the box reacts to that. Any other coupon opens
 * MyCouponDetailActivity for its number and the activity's buiId, with request code 1.
 */
package com.lornebex.client.ui.usercenter.coupon;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.bean.MyCouponBean;

/**
 * Click listener for a coupon item: toggles the check box of an owned
 * coupon, otherwise opens the coupon detail.
 * 
 */
class ChoiceCouponClickListener implements View.OnClickListener {

	final MyCouponBean bean;
	final ChoiceCouponAdapter owner;
	final ChoiceCouponViewHolder holder;
	final int position;
	
	ChoiceCouponClickListener(final ChoiceCouponAdapter owner, final MyCouponBean bean,
							final ChoiceCouponViewHolder holder, final int position) {
		this.bean = bean;
		this.owner = owner;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (bean.getIs_have() == 1) {
			holder.checkBox.setChecked(!holder.checkBox.isChecked());
		} else {
			// Only use range "2" records the tapped position in selectedPos, which
			// CouponChoiceCallback later reads. Other ranges leave the previous selectedPos as it
			// was.
			if (bean.getPc_use_range().equals("2")) {
				owner.activity.selectedPos = position;
			}
			Intent intent = new Intent(owner.activity, MyCouponDetailActivity.class);
			intent.putExtra("pc_num", owner.activity.couponList.get(position).getPc_num());
			intent.putExtra("bui_id", owner.activity.buiId);
			
			owner.activity.startActivityForResult(intent, 1);
		
		}
	}
	
}
