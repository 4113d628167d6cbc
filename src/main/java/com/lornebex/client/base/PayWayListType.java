/*
 * Gson TypeToken subclass that captures ArrayList<PayWayBean>, so parsePayWays can pass the full
 * generic list type to JsonUtil.
 */
package com.lornebex.client.base;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.PayWayBean;

import java.util.ArrayList;

class PayWayListType extends TypeToken<ArrayList<PayWayBean>> {

	final BasePayFragment fragment;

	PayWayListType(BasePayFragment fragment) {
		super();
		this.fragment = fragment;
	}

}
