/*
 * Gson type token that captures ArrayList<MyCouponBean>, letting Gson build a list of coupon beans
 * from a JSON array.
 */
package com.lornebex.client.ui.pay;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.MyCouponBean;

import java.util.ArrayList;

class MyCouponListToken extends TypeToken<ArrayList<MyCouponBean>> {
	final PayActivity activity;

	MyCouponListToken(PayActivity activity) {
		this.activity = activity;
	}
}
