/*
 * Caches the views of one CouponChoiceAdapter row and the coupon last bound to it. It is stored as
 * the row's tag so getView can refill a recycled row without looking the views up again.
 */
package com.lornebex.client.ui.usercenter.coupon;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornebex.client.bean.MyCouponBean;

/**
 * ViewHolder designed for {@link CouponChoiceAdapter}.
 * 
 */
class DeliveryCouponViewHolder {

	final CouponChoiceAdapter owner;

	TextView titleText,
			 limitText,
			 mostText,
			 validityText,
			 numberText;
	CheckBox checkBox;
	LinearLayout itemLayout;
	TextView merchantName;
	RelativeLayout backgroundLayout;
	MyCouponBean bean;
	
	DeliveryCouponViewHolder(final CouponChoiceAdapter owner) {
		this.owner = owner;
	}

}
