/*
 * Gson type token that captures ArrayList<MyCouponBean>; the anonymous-style subclass keeps the
 * generic argument that erasure would otherwise drop at runtime.
 */
package com.lornebex.client.ui.pay;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.MyCouponBean;

import java.util.ArrayList;

class MyCouponListCacheToken extends TypeToken<ArrayList<MyCouponBean>> {
	final PayIndentBillFragment controller;

	MyCouponListCacheToken(PayIndentBillFragment controller) {
		this.controller = controller;
	}
}
