/*
 * Gson type token that captures ArrayList<CouponSendBean>, so a JSON array can be read into that
 * list type despite erasure.
 */
package com.lornebex.client.ui.pay;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.CouponSendBean;

import java.util.ArrayList;

class CouponSendListToken extends TypeToken<ArrayList<CouponSendBean>> {
	final PayActivity activity;

	CouponSendListToken(PayActivity activity) {
		this.activity = activity;
	}
}
