/*
 * Feeds the coupon list from the activity's couponList, reading that list on every call instead of
 * keeping a copy, so the activity calls notifyDataChanged after each change. Each row uses one of
 * two layouts, chosen by whether the coupon's face money parses to zero. A row's text views are
 * cached in a ValueCouponViewHolder stored as the view's tag.
 */
package com.lornebex.client.ui.usercenter.manager.valuecoupon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.ValueCouponBean;

class ValueCouponAdapter extends BaseAdapter {
	final ValueCouponManageActivity activity;

	ValueCouponAdapter(ValueCouponManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.couponList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.couponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two view types make the list hand back only a recycled row of the same type, so the holder
	 * taken from a recycled row always matches its layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Example: "0" or "0.00" give type 1 and the second layout, while "12.5" gives type 0.
		float restMoney = Float.parseFloat(activity.couponList.get(position).getPsc_face_money());

		if (restMoney == 0.0f) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ValueCouponViewHolder holder;
		// A new row is inflated and its views looked up once; a recycled row reuses the holder
		// from its tag and only has its texts replaced.
		if (v == null) {
			holder = new ValueCouponViewHolder(activity);

			if (getItemViewType(position) == 0) {
				v = LayoutInflater.from(activity).inflate(R.layout.value_coupon_manage_item, null);
			} else {
				v = LayoutInflater.from(activity).inflate(R.layout.value_coupon_manage_item2, null);
			}

			holder.nameTv = (TextView) v.findViewById(R.id.tv_value_coupon_list_title);
			holder.moneyTv = (TextView) v.findViewById(R.id.tv_value_coupon_list_money);
			holder.restMoneyTv = (TextView) v.findViewById(R.id.tv_value_coupon_list_restmoney);
			holder.ownerTv = (TextView) v.findViewById(R.id.tv_value_coupon_list_owner);
			holder.timeTv = (TextView) v.findViewById(R.id.tv_value_coupon_list_time);

			v.setTag(holder);

		} else {
			holder = (ValueCouponViewHolder) v.getTag();
		}

		ValueCouponBean info = activity.couponList.get(position);

		holder.nameTv.setText(info.getPsc_title());
		// The money gets the yuan suffix from resources, and the remaining money and owner phone
		// are inserted into resource format strings.
		holder.moneyTv.setText(info.getPsc_money() + activity.getString(R.string.money_yuan));
		holder.restMoneyTv.setText(String.format(activity.getString(R.string.coupon_value_list_restmoney), info.getPsc_face_money()));
		holder.ownerTv.setText(String.format(activity.getString(R.string.coupon_value_list_owner), info.getPus_phone()));
		holder.timeTv.setText(info.getPsc_first_time());

		return v;
	}

}
