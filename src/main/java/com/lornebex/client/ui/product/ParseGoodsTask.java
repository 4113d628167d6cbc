package com.lornebex.client.ui.product;

import com.lornebex.client.bean.ProductBean;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Parses one get_item_list page into loadedProducts off the UI thread, then signals the
 * activity's handler, also when the page could not be read.
 */
class ParseGoodsTask implements Runnable {
	final GoodsListActivity activity;
	final String result;

	ParseGoodsTask(GoodsListActivity activity, String result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		activity.loadedProducts.clear();
		try {
			String list = new JSONObject(result).optString("get_item_list", "[]");
			ProductBean[] products = JsonUtil.fromJson(list, ProductBean[].class);
			if (products != null) {
				activity.loadedProducts.addAll(Arrays.asList(products));
			}
		} catch (Exception e) {
			LogUtil.logError("GoodsListActivity", e);
		}
		activity.handler.sendEmptyMessage(0);
	}
}
