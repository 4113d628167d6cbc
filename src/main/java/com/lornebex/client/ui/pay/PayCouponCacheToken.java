/*
 * Gson type token that captures ArrayList<CouponSendBean>, so Gson can build a typed list of send
 * coupons from JSON.
 */
package com.lornebex.client.ui.pay;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.CouponSendBean;

import java.util.ArrayList;

class PayCouponCacheToken extends TypeToken<ArrayList<CouponSendBean>> {
	final PayIndentBillFragment controller;

	PayCouponCacheToken(PayIndentBillFragment controller) {
		this.controller = controller;
	}
}
