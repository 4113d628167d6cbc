/*
 * Binds each coupon in the activity's coupons list to a recycled mydelivery_coupon_list_item row,
 * with the row's views cached in a CouponViewHolder tag. The use range sets the title, the
 * validity text, the extra "most" line and the claim text. The amount, the tinted background color
 * and the stacking label then apply to every row. Claim taps on unclaimed range "2" coupons go to
 * a GetCouponClickListener that holds the row position.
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

class CouponListAdapter extends BaseAdapter {
    final MyCouponActivity activity;

    CouponListAdapter(MyCouponActivity activity) {
        this.activity = activity;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return activity.coupons != null ? activity.coupons.size() : 0;
    }

    /**
     * Rows are read from activity.coupons by position, so getItem and getItemId only return
     * placeholders.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder = null;
        // A null use range makes the checks below throw.
        final MyCouponBean bean = activity.coupons.get(position);
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.mydelivery_coupon_list_item, null, false);
            holder = new CouponViewHolder(this);
            holder.merchantNameView = (TextView) convertView.findViewById(R.id.tv_mername);
            holder.limitView = (TextView) convertView.findViewById(R.id.tv_limit);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
            holder.validityView = (TextView) convertView.findViewById(R.id.tv_validity);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_number);
            holder.mostView = (TextView) convertView.findViewById(R.id.tv_most);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_coupon);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.ll_coupon_bg);
            holder.getCouponView = (TextView) convertView.findViewById(R.id.tv_get_coupon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        // A range outside "0" to "3" leaves these texts and visibilities as the recycled row last
        // had them.
        if (bean.getPc_use_range().equals("1")) {// 通用
            holder.validityView.setText(activity.getResources().getString(R.string.coupons_end_time, bean.getPc_end_time()));
            holder.mostView.setVisibility(View.GONE);
            holder.titleView.setText(R.string.use_range_common);
            holder.getCouponView.setVisibility(View.GONE);
        } else if (bean.getPc_use_range().equals("0")) {// 商家
            holder.validityView.setText(activity.getResources().getString(R.string.coupons_end_time, bean.getPc_end_time()));
            holder.mostView.setVisibility(View.GONE);
            holder.titleView.setText(R.string.use_range_merchant);
            holder.getCouponView.setVisibility(View.GONE);
        } else if (bean.getPc_use_range().equals("3")) {// 储值券
            holder.validityView.setText(activity.getResources().getString(R.string.coupons_end_time, bean.getPc_end_time()));
            holder.titleView.setText(R.string.use_range_value);
            holder.mostView.setText(R.string.share_coupon_balance);
            holder.mostView.setVisibility(View.VISIBLE);
            holder.getCouponView.setVisibility(View.GONE);
        } else if (bean.getPc_use_range().equals("2")) {// 享券
            // Range "2" shows the raw end time, without the coupons_end_time wording.
            holder.validityView.setText(bean.getPc_end_time());
            holder.mostView.setText(R.string.share_coupon_most_get);
            holder.mostView.setVisibility(View.VISIBLE);
            holder.validityView.setText(bean.getPc_end_time());
            holder.titleView.setText(R.string.use_range_send);
            // Only is_have 1 hides the claim text. Any other value shows it, with a listener for
            // this position.
            if(bean.getIs_have() == 1){//已领取
                holder.getCouponView.setVisibility(View.GONE);
            }else{
                holder.getCouponView.setVisibility(View.VISIBLE);
                holder.getCouponView.setOnClickListener(new GetCouponClickListener(this,position));
            }
        }
        // 20.0 equals its int cast and shows as 20 through cash_coupons_money; 20.5 does not, and
        // goes through cny_sum.
        if(bean.getPc_fac_money() == (int)bean.getPc_fac_money()){//整数
            holder.limitView.setText(activity.getResources().getString(R.string.cash_coupons_money, (int) bean.getPc_fac_money()));
        }else{
            holder.limitView.setText(activity.getResources().getString(R.string.cny_sum,bean.getPc_fac_money()));
        }
        // Alpha runs from 0 to 255, so 38 leaves the drawable about 15% opaque over the container
        // color.
        holder.background.getBackground().setAlpha(38);
        // pc_color holds hex digits without the '#', so "FF8800" becomes "#FF8800".
        // Color.parseColor throws IllegalArgumentException on an empty or malformed value.
        holder.container.setBackgroundColor(Color.parseColor("#" + bean.getPc_color()));
        // pc_isover 1 picks use_is_over; any other value picks use_no_over.
        holder.numberView.setText(bean.getPc_isover() == 1 ? R.string.use_is_over : R.string.use_no_over);
        holder.numberView.setVisibility(View.VISIBLE);
        holder.merchantNameView.setText(bean.getUse_range_alert());
        return convertView;
    }
}
