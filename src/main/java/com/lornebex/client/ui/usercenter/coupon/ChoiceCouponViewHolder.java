/*
 * Holds the views of one ChoiceCouponAdapter row and the coupon last bound to it, so a recycled
 * row can be refilled without new view lookups.
 */
package com.lornebex.client.ui.usercenter.coupon;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornebex.client.bean.MyCouponBean;

/**
 * ViewHolder designed for {@link ChoiceCouponAdapter}.
 * 
 */
class ChoiceCouponViewHolder {

	final ChoiceCouponAdapter owner;
	
	TextView mostText,
			 limitText,
			 titleText,
			 validityText,
			 numberText;
	CheckBox checkBox;
	RelativeLayout itemLayout;
	TextView merchantName;
	MyCouponBean bean;
	
	ChoiceCouponViewHolder(final ChoiceCouponAdapter owner) {
		this.owner = owner;
	}
	
}
