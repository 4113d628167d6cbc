/*
 * Gson type token for ArrayList<DeliveryBean>. DeliveryListFragment passes its getType() to
 * JsonUtil.fromJson when it parses a page of orders.
 */
package com.lornebex.client.ui.merchant;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.DeliveryBean;

import java.util.ArrayList;

/**
 * 外卖订单列表
 */
class DeliveryListTypeToken extends TypeToken<ArrayList<DeliveryBean>> {
	final DeliveryListFragment fragment;

	DeliveryListTypeToken(DeliveryListFragment deliveryListFragment) {
		this.fragment = deliveryListFragment;
	}
}
