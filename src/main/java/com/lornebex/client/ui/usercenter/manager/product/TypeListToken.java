/*
 * Gson type token that keeps ArrayList<TakeoutTypeBean> as a runtime generic type, so a JSON array
 * parses into category beans; the activity field is not read here.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.TakeoutTypeBean;

import java.util.ArrayList;

class TypeListToken extends TypeToken<ArrayList<TakeoutTypeBean>> {
	
	final ProdouctTypeMgrActivity activity;
	
	TypeListToken(ProdouctTypeMgrActivity activity) {
		this.activity = activity;
	}
	
}
