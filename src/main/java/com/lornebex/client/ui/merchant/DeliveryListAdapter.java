/*
 * Renders DeliveryListFragment's order list, reading the fragment's deliveries field on every call
 * instead of holding its own copy. Each row is inflated once from mer_delivery_order_list_item and
 * its views are cached in a DeliveryViewHolder stored as the tag. That holder is also the click
 * listener for the row's reject and accept buttons. Before a row is filled, getView writes the
 * current position into the holder, so a button press acts on the order now shown. The order
 * status then decides which of the action buttons, the in-delivery label or the closed label is
 * visible.
 */
package com.lornebex.client.ui.merchant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.DeliveryBean;
import com.lornebex.client.util.LogUtil;

class DeliveryListAdapter  extends BaseAdapter {

	final DeliveryListFragment fragment;
	
	DeliveryListAdapter(DeliveryListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty. The list is null before the first reply, and again when
		// page 0 fails to parse.
		return fragment.deliveries == null?0:fragment.deliveries.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.deliveries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeliveryBean entity = fragment.deliveries.get(position);
		DeliveryViewHolder viewHolder;
		if (convertView == null) {
			// The holder receives this adapter so that its click handler can reach the fragment's
			// list, buiId, progress and request method.
			viewHolder = new DeliveryViewHolder(this);
			
			// Inflated with no parent, so no layout params from a parent are applied to the row's
			// root.
			convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.mer_delivery_order_list_item, null);
			
			viewHolder.deliveryTimeText = (TextView) convertView.findViewById(R.id.tv_delivery_time);
			viewHolder.shopNameText = (TextView) convertView.findViewById(R.id.tv_shop_name);
			viewHolder.menuNameText = (TextView) convertView.findViewById(R.id.tv_menu_name);
			viewHolder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.mobileText = (TextView) convertView.findViewById(R.id.tv_mobile);
			viewHolder.disposeLayout = (LinearLayout) convertView.findViewById(R.id.ll_dispose);
			viewHolder.sendingText = (TextView) convertView.findViewById(R.id.tv_sending);
			viewHolder.closeText = (TextView) convertView.findViewById(R.id.tv_success_close);
			viewHolder.cancelButton = (TextView) convertView.findViewById(R.id.tv_cancel);
			viewHolder.acceptButton = (TextView) convertView.findViewById(R.id.tv_accept);
			
			
			//拒绝当前请求
			viewHolder.cancelButton.setOnClickListener(viewHolder);
			//接受当前请求
			viewHolder.acceptButton.setOnClickListener(viewHolder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DeliveryViewHolder) convertView.getTag();
		}
		
		// This must run for recycled rows as well, or a button would act on the order that the row
		// showed before.
		viewHolder.position = position;
		
		//送餐时间
		String deliveryTime = String.format(fragment.activity.getResources().getString(R.string.delivery_indent_time), entity.getTo_send_time());
		// The delivery_indent_time resource is used as a format pattern and filled with the
		// order's send time.
		viewHolder.deliveryTimeText.setText(deliveryTime);
		//地址
		viewHolder.shopNameText.setText(entity.getTo_address());
		//订单菜单的名称，数量
		viewHolder.menuNameText.setText(String.format(fragment.activity.getResources().getString(R.string.delivery_menu_name), entity.getBit_name(), Double.valueOf(entity.getItem_count())));
		//订单总金额
		viewHolder.moneyText.setText(String.format(fragment.activity.getResources().getString(R.string.cash_coupons_money), entity.getTo_fac_money()));
		//订单联系号码
		viewHolder.mobileText.setText(entity.getTo_phone());
		
		LogUtil.logInfo(fragment.tag, "status" + entity.getTo_status());
		// Each case sets all three status views because rows are recycled. Any status not listed
		// hides all three, so the row keeps nothing from the previous order.
		switch (entity.getTo_status()) {
			case 1:
				//打开交易，处理订单
				viewHolder.disposeLayout.setVisibility(View.VISIBLE);
				viewHolder.sendingText.setVisibility(View.GONE);
				viewHolder.closeText.setVisibility(View.GONE);
				break;
			
			case 2:
				//正在配送。
				viewHolder.disposeLayout.setVisibility(View.GONE);
				
				viewHolder.sendingText.setVisibility(View.VISIBLE);
				// The text is set on every bind because status 7 puts different text in this same
				// view.
				viewHolder.sendingText.setText(R.string.sending);
				viewHolder.closeText.setVisibility(View.GONE);
				break;
				
			case 3:
				//交易成功，订单结束。
				viewHolder.disposeLayout.setVisibility(View.GONE);
				viewHolder.sendingText.setVisibility(View.GONE);
				viewHolder.closeText.setVisibility(View.VISIBLE);
				// closeText is shared by statuses 3 and 4, so its text is also set on every bind.
				viewHolder.closeText.setText(R.string.deal_success);
				break;
			
			case 4:
				//订单取消，订单关闭。
				viewHolder.disposeLayout.setVisibility(View.GONE);
				viewHolder.sendingText.setVisibility(View.GONE);
				viewHolder.closeText.setVisibility(View.VISIBLE);
				viewHolder.closeText.setText(R.string.deal_close);
				break;
				
			case 7 :
				//订单接受。订单交易中。
				viewHolder.disposeLayout.setVisibility(View.GONE);
				viewHolder.sendingText.setVisibility(View.VISIBLE);
				viewHolder.sendingText.setText(R.string.mydelivery_detail_order_accepted);
				viewHolder.closeText.setVisibility(View.GONE);
				break;
			
			default:
				viewHolder.disposeLayout.setVisibility(View.GONE);
				viewHolder.sendingText.setVisibility(View.GONE);
				viewHolder.closeText.setVisibility(View.GONE);
				break;
		}
		
		return convertView;
	}

}
