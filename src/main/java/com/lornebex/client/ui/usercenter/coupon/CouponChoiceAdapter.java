/*
 * Lists the delivery coupons in MyDeliveryCouponChoiceActivity.coupons, reading the activity's
 * list on every call rather than keeping its own. getView inflates a row only when none is offered
 * for reuse and caches its views in a DeliveryCouponViewHolder kept as the view tag. It then fills
 * in expiry, use-range text, face value, color and use state for that position. The row's check
 * box reports changes to the activity, and a tap on the row goes to a CouponCheckClickListener
 * that toggles the box for owned coupons.
 */
package com.lornebex.client.ui.usercenter.coupon;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.MyCouponBean;

/**
 * Adapter for displaying delivery coupons.
 *
 */
class CouponChoiceAdapter extends BaseAdapter {

	final MyDeliveryCouponChoiceActivity activity;
	
	CouponChoiceAdapter(final MyDeliveryCouponChoiceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		// A null coupon list yields zero rows, so getItem and getView are not asked for positions
		// while the list is unset.
		return activity.coupons != null ? activity.coupons.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return activity.coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
						ViewGroup parent) {
		MyCouponBean bean = activity.coupons.get(position);
		DeliveryCouponViewHolder holder;
		
		// The findViewById lookups run only for a freshly inflated row. The holder rides on the
		// view's tag and is fetched back when the row is recycled.
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.mydelivery_coupon_list_item,
												 	null, false);
			
			holder = new DeliveryCouponViewHolder(this);
			holder.merchantName = (TextView) convertView.findViewById(R.id.tv_mername);
			holder.limitText = (TextView) convertView.findViewById(R.id.tv_limit);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
			holder.validityText = (TextView) convertView.findViewById(R.id.tv_validity);
			holder.validityText = (TextView) convertView.findViewById(R.id.tv_validity);
			holder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_coupon);
			holder.backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.ll_coupon_bg);
			holder.mostText = (TextView) convertView.findViewById(R.id.tv_most);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
		
			convertView.setTag(holder);
		} else {
			holder = (DeliveryCouponViewHolder) convertView.getTag();
		}
		
		final String validity = activity.getResources().getString(R.string.coupons_end_time,
											bean.getPc_end_time());
		holder.validityText.setText(validity);
		
		// Ranges "1", "0" and "3" each set their own title. Any other value leaves the title and
		// mostText exactly as the recycled row last showed them.
		if (bean.getPc_use_range().equals("1")) {
			holder.mostText.setVisibility(View.GONE);
			holder.titleText.setText(R.string.use_range_common);
		} else if (bean.getPc_use_range().equals("0")) {
			holder.mostText.setVisibility(View.GONE);
			holder.titleText.setText(R.string.use_range_merchant);
		} else if (bean.getPc_use_range().equals("3")) {
			holder.titleText.setText(R.string.use_range_value);
			holder.mostText.setText(R.string.share_coupon_balance);
			holder.mostText.setVisibility(View.VISIBLE);
		}
		
		/* Check if the value given is a float or an integer. */
		if (bean.getPc_fac_money() == (int) bean.getPc_fac_money()) {
			holder.limitText.setText(activity.getResources().getString(
					R.string.cash_coupons_money, (int) bean.getPc_fac_money()));
		} else {
			holder.limitText.setText(activity.getResources().getString(
					R.string.cny_sum, bean.getPc_fac_money()));
		}
		
		// Alpha runs from 0 to 255, so 38 leaves the background drawable at about 15% opacity.
		holder.backgroundLayout.getBackground().setAlpha(38);
		// pc_color is used as hex digits without the '#', e.g. "FF8800" becomes "#FF8800".
		// Color.parseColor throws IllegalArgumentException for text it cannot parse.
		holder.itemLayout.setBackgroundColor(Color.parseColor("#" + bean.getPc_color()));
		holder.numberText.setText(bean.getPc_isover() == 1 
				? R.string.use_is_over : R.string.use_no_over);
		holder.numberText.setVisibility(View.VISIBLE);
		holder.checkBox.setVisibility(View.VISIBLE);
		holder.bean = bean;
		holder.merchantName.setText(bean.getUse_range_alert());
		holder.checkBox.setTag(bean);
		
		// The listener is detached while updateCheckBox sets the stored checked state. Restoring a
		// recycled row therefore does not reach the activity as a user change, and the listener is
		// attached again right after.
		holder.checkBox.setOnCheckedChangeListener(null);
		MyDeliveryCouponChoiceActivity.updateCheckBox(activity, bean, holder.checkBox);
		holder.checkBox.setOnCheckedChangeListener(activity);
		// A new click listener is made on every bind, so the tap acts on the coupon now shown
		// rather than the one the recycled view held before.
		holder.itemLayout.setOnClickListener(new CouponCheckClickListener(this, bean, holder));

		return convertView;
	}

}
