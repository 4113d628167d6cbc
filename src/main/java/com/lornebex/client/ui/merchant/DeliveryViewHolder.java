/*
 * Holds the cached views of one order row and also serves as the click listener for that row's
 * reject and accept buttons. A click sends buser_takeout_receive for the order at the holder's
 * position, with receive set to "0" or "1". It also records that choice on the fragment, so the
 * reply handler knows whether to reload the host's complete list as well.
 */
package com.lornebex.client.ui.merchant;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;

import java.util.HashMap;
import java.util.Map;

class DeliveryViewHolder implements View.OnClickListener{
	final DeliveryListAdapter adapter;
	
	TextView deliveryTimeText;//送餐时间
	TextView shopNameText;//送餐地址
	TextView menuNameText;//外卖menu名称和数量
	TextView moneyText;//外卖总金额
	TextView mobileText;//联系电话

	LinearLayout disposeLayout;//可以处理的订单按钮
	TextView cancelButton;//拒绝当前请求按钮
	TextView acceptButton;//接受当前请求按钮
	
	TextView sendingText;//正在配送显示
	TextView closeText;//交易完成或订单关闭显示
	
	/**
	 * The adapter rewrites this on every bind. It indexes the fragment's deliveries list when a
	 * button is clicked.
	 */
	int position;
	DeliveryViewHolder(DeliveryListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("to_num", "" + adapter.fragment.deliveries.get(position).getTo_num());
		params.put("bui_id", adapter.fragment.buiId);
		
		switch (v.getId()) {
		case R.id.tv_cancel:
			//拒绝
			params.put("receive", "0");
			adapter.fragment.receiveAction = "0";
			break;
		case R.id.tv_accept:
			//接受
			params.put("receive", "1");
			adapter.fragment.receiveAction = "1";
			break;

		default:
			break;
		}
		
		adapter.fragment.progress.setUseDialog(true);
		adapter.fragment.request("buser_takeout_receive", params, true);
	
	}
	
}
