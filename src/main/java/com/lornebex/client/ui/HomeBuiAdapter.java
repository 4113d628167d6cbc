/*
 * Binds the home page's takeout merchant list. Each row is an IndexBuiItemBean from
 * activity.takeoutItems, shown with a rounded image, name, delivery fee, price, type and a
 * formatted distance. The adapter reads the activity's list on every call instead of keeping a
 * copy, so changes to that list show up only once the view asks again.
 */
package com.lornebex.client.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.IndexBuiItemBean;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.widget.RoundedImageView;

class HomeBuiAdapter extends BaseAdapter {

	final HomePageActivity activity;

	HomeBuiAdapter(HomePageActivity homeActivity) {
		super();
		activity = homeActivity;
	}

	@Override
	public int getCount() {
		return activity.takeoutItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.takeoutItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BuiItemViewHolder holder;
		// A fresh row is inflated and its children are looked up once. The holder stored in the
		// tag lets recycled rows skip findViewById.
		if (convertView == null) {
			convertView = activity.inflater.inflate(
					R.layout.homepage_bui_img_item, null, false);
			holder = new BuiItemViewHolder(activity);

			holder.image = (RoundedImageView) convertView
					.findViewById(R.id.img);
			holder.image.setCornerRadius(3);
			holder.shopName = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			holder.distance = (TextView) convertView
					.findViewById(R.id.tv_shop_distance);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.favorite = (TextView) convertView.findViewById(R.id.tv_fav);
			holder.deliveryCost = (TextView) convertView
					.findViewById(R.id.tv_delivery_cost);
			convertView.setTag(holder);
		} else {
			holder = (BuiItemViewHolder) convertView.getTag();
		}
		ImageUtil.setImage(holder.image, ((IndexBuiItemBean) activity.takeoutItems
				.get(position)).getBui_img());

		holder.shopName.setText(((IndexBuiItemBean) activity.takeoutItems.get(position))
				.getBui_name());
		holder.deliveryCost
				.setText(((IndexBuiItemBean) activity.takeoutItems.get(position)).getTo_fee());
		// An empty or null consume value shows the not_available text instead of a bare currency
		// sign.
		if(TextUtils.isEmpty(((IndexBuiItemBean)activity.takeoutItems.get(position)).getBui_consume())){
			holder.price.setText(activity.getString(R.string.not_available));
		}else{
			holder.price.setText("￥"
					+ ((IndexBuiItemBean) activity.takeoutItems.get(position))
							.getBui_consume());
		}
		holder.favorite.setText(((IndexBuiItemBean) activity.takeoutItems.get(position))
				.getBui_type());
		int distance = ((IndexBuiItemBean) activity.takeoutItems.get(position))
				.getBui_distance();
		// Distances above 100000 show ">100km". Values from 1001 to 100000 show kilometres with
		// one decimal, so 1500 becomes "1.5km". Values from 0 to 1000 show metres, so 1000 becomes
		// "1000m". Negative values are shown as the raw number.
		if (distance > 100000) {
			holder.distance.setText(">100km");
		} else if (distance >= 0) {
			if (distance > 1000) {
				holder.distance.setText(String.format("%.1f", distance
						/ 1000.0f) + "km");
			} else {
				holder.distance.setText(distance + "m");
			}
		} else {
			holder.distance.setText(distance + "");
		}
		return convertView;
	}
}
