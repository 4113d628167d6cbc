/*
 * Lists the activity's shops, reading activity.busTokens on every call instead of keeping its own
 * copy, so the activity changes that list and then notifies the adapter. Each row shows an image,
 * name, address and phone, plus a dot flagging news for that shop.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lornebex.client.MyApplication;
import com.lornebex.client.R;

class ShopListAdapter extends BaseAdapter {
	final ShopListActivity activity;

	ShopListAdapter(ShopListActivity activity) {
		this.activity = activity;
	}

	/**
	 * The dot is visible only when the application-wide news counter reports merchant news for
	 * this bui_id. It is set in both directions so a recycled row never keeps a stale dot.
	 */
	private void updateNewsDot(View dotView, String bui_id) {
		if (MyApplication.newsCounter.hasMerNews(bui_id))
			dotView.setVisibility(View.VISIBLE);
		else
			dotView.setVisibility(View.GONE);
	}

	public int getCount() {
		return activity.busTokens.size();
	}

	public Object getItem(int position) {
		return activity.busTokens.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only new rows are inflated and have their views cached in a ShopViewHolder; recycled rows
	 * reuse the tag. Every field is rebound on each call, so no recycled row shows a previous
	 * shop's data.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopViewHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(activity.context).inflate(R.layout.user_shop_list_item, null);
			holder = new ShopViewHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_shop_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.addrView = (TextView) convertView.findViewById(R.id.tv_shop_addr);
			holder.phoneView = (TextView) convertView.findViewById(R.id.tv_shop_phone);
			holder.dotView = (ImageView) convertView.findViewById(R.id.iv_mer_dot);
			convertView.setTag(holder);
		}
		holder = (ShopViewHolder)convertView.getTag();
		// Hands the entry's image URL to the shared ImageLoader singleton, which fills the row's
		// ImageView asynchronously.
		ImageLoader.getInstance().displayImage(activity.busTokens.get(position).getImg(), holder.imageView);
		holder.nameView.setText(activity.busTokens.get(position).getName());
		holder.addrView.setText(activity.busTokens.get(position).getAddress());
		holder.phoneView.setText(activity.busTokens.get(position).getPhone());
		updateNewsDot(holder.dotView, activity.busTokens.get(position).getBuiID());
	
		return convertView;
	}
}
