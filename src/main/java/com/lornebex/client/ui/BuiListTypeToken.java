/*
 * Captures the generic type ArrayList<IndexBuiItemBean> in a Gson TypeToken subclass, so Gson can
 * deserialize a JSON array into that list type.
 */
package com.lornebex.client.ui;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.IndexBuiItemBean;

import java.util.ArrayList;

class BuiListTypeToken extends TypeToken<ArrayList<IndexBuiItemBean>> {

	final HomePageActivity activity;

	BuiListTypeToken(HomePageActivity homeActivity) {
		super();
		activity = homeActivity;
	}
}
