/*
 * Gson type token that captures ArrayList<PayChooseMerBean>, letting Gson turn a JSON array into a
 * list of merchant beans.
 */
package com.lornebex.client.ui.pay;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.PayChooseMerBean;

import java.util.ArrayList;

class PayChooseMerListToken extends TypeToken<ArrayList<PayChooseMerBean>> {
	final PayChooseMerListActivity activity;

	PayChooseMerListToken(PayChooseMerListActivity activity) {
		this.activity = activity;
	}
}
