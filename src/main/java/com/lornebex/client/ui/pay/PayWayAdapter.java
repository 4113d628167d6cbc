/*
 * Lists payment ways, with each row showing a title, a description and an icon chosen from the
 * way's pay code. Rows are inflated once from pay_way_item and recycled through a PayWayViewHolder
 * kept in the row's tag. setPayWays only swaps the list reference, so the list view changes only
 * after the adapter is notified, as with any BaseAdapter.
 */
package com.lornebex.client.ui.pay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.PayWayBean;

import java.util.ArrayList;

public class PayWayAdapter extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<PayWayBean> payWays;
	
	public PayWayAdapter(Activity activity, ArrayList<PayWayBean> payWays) {
		this.activity = activity;
		this.payWays = payWays;
	}
	
	public void setPayWays(ArrayList<PayWayBean> value) {
		payWays = value;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView still index it, which works because the
		// list view asks only for positions below getCount.
		return payWays == null ? 0 : payWays.size();
	}

	@Override
	public Object getItem(int position) {
		return payWays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call refills all three views, whether the row is new or recycled, so no text from
		// an earlier way stays on a reused row.
		PayWayBean payWayBean = payWays.get(position);
		PayWayViewHolder holder;
		if (convertView == null) {
			holder = new PayWayViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.pay_way_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_select_pay_way);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_pay_desc);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_pay_way_icon);
			convertView.setTag(holder);
		} else {
			holder = (PayWayViewHolder) convertView.getTag();
		}
		holder.titleView.setText(payWayBean.getPay_title());
		holder.descView.setText(payWayBean.getPay_desc());
		// Only "alipay", "weixin" and "unionpay" set an icon; any other code clears the icon
		// background.
		if (payWayBean.getPay_code().equals("alipay")) {
			holder.icon.setBackgroundResource(R.drawable.ic_pay_alipay);
		} else if (payWayBean.getPay_code().equals("weixin")) {
			holder.icon.setBackgroundResource(R.drawable.ic_pay_wechat);
		} else if (payWayBean.getPay_code().equals("unionpay")) {
			holder.icon.setBackgroundResource(R.drawable.ic_pay_unionpay);
		} else {
			holder.icon.setBackgroundResource(0);
		}
		return convertView;
	}

}
