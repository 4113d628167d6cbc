/*
 * Binds each coupon in the activity's couponList to a recycled mycoupon_list_item row, with the
 * row's views cached in a ChoiceCouponViewHolder stored as the view's tag. The use range picks the
 * background, the amount shown, and whether a claim text or a check box appears. The check box is
 * tagged with its coupon and wired back to the activity, which sets its state and also hears its
 * changes. Row taps and claim taps go to listener objects that carry the row position.
 */
package com.lornebex.client.ui.usercenter.coupon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.MyCouponBean;

class ChoiceCouponAdapter extends BaseAdapter {
    final MyCouponChoiceActivity activity;

    ChoiceCouponAdapter(MyCouponChoiceActivity activity) {
        this.activity = activity;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty instead of throwing.
        return activity.couponList != null ? activity.couponList.size() : 0;
    }

    /**
     * Rows are read straight from activity.couponList by position, so getItem and getItemId only
     * return placeholders.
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
        ChoiceCouponViewHolder holder;
        // getView is only asked for positions below getCount, so couponList is non-null here.
        MyCouponBean bean = activity.couponList.get(position);
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.mycoupon_list_item, null, false);
            holder = new ChoiceCouponViewHolder(this);
            holder.merchantName = (TextView) convertView.findViewById(R.id.tv_mername);
            holder.limitText = (TextView) convertView.findViewById(R.id.tv_limit);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
            holder.validityText = (TextView) convertView.findViewById(R.id.tv_validity);
            holder.validityText = (TextView) convertView.findViewById(R.id.tv_validity);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_number);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.ll_coupon);
            holder.mostText = (TextView) convertView.findViewById(R.id.tv_most);
            holder.numberText = (TextView) convertView.findViewById(R.id.tv_get_coupon);
            convertView.setTag(holder);
        } else {
            holder = (ChoiceCouponViewHolder) convertView.getTag();
        }
        // A null use range throws here. Range "2" shows the raw end time and max_money instead of
        // the face amount.
        if(bean.getPc_use_range().equals("2")){
            holder.validityText.setText(bean.getPc_end_time());
            // The cast truncates, so a max_money of 12.8 shows as 12.
            holder.limitText.setText(activity.getResources().getString(R.string.cash_coupons_money, (int)bean.getMax_money()));
            holder.itemLayout.setBackgroundResource(R.drawable.coupon_background_green);

            // An unclaimed coupon (is_have 0) shows the claim text instead of the box. Its
            // listener keeps the position so the click knows its row.
            if(bean.getIs_have() == 0){
                holder.numberText.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.numberText.setOnClickListener(new ChoiceGetCouponClickListener(this,position));
            }else{
                holder.numberText.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            holder.titleText.setVisibility(View.GONE);
            holder.mostText.setText(R.string.share_coupon_most_get);
            holder.mostText.setVisibility(View.VISIBLE);
        }else{
            // Every other range wraps the end time in the coupons_end_time text.
            holder.validityText.setText(activity.getResources().getString(R.string.coupons_end_time, bean.getPc_end_time()));
            if(bean.getPc_use_range().equals("1")){//通用
                holder.limitText.setText(activity.getResources().getString(R.string.cash_coupons_money, (int)bean.getPc_fac_money()));
                holder.mostText.setVisibility(View.GONE);
                holder.itemLayout.setBackgroundResource(R.drawable.coupon_background_blue);
            }else if(bean.getPc_use_range().equals("0")){//商家
                holder.limitText.setText(activity.getResources().getString(R.string.cash_coupons_money, (int)bean.getPc_fac_money()));
                holder.mostText.setVisibility(View.GONE);
                holder.itemLayout.setBackgroundResource(R.drawable.coupon_background_red);
            }else if(bean.getPc_use_range().equals("3")){//代金券
                // A whole amount such as 5.0 equals its int cast and shows as 5 through
                // cash_coupons_money; 5.5 fails the test and shows through cny_sum.
                if(bean.getPc_fac_money() == (int)bean.getPc_fac_money()){//整数
                    holder.limitText.setText(activity.getResources().getString(R.string.cash_coupons_money, (int)bean.getPc_fac_money()));
                }else{
                    holder.limitText.setText(activity.getResources().getString(R.string.cny_sum, bean.getPc_fac_money()));
                }
                holder.mostText.setText(R.string.share_coupon_balance);
                holder.mostText.setVisibility(View.VISIBLE);
                holder.itemLayout.setBackgroundResource(R.drawable.coupon_background_red_values);
            }
            holder.titleText.setText(activity.getResources().getString(R.string.number)+bean.getPc_number());
            holder.titleText.setVisibility(View.VISIBLE);
            // Any range except "2" always shows the check box and hides the claim text, including
            // a range not matched above.
            holder.numberText.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        // Kept on the holder because the row view, and with it the holder, may be reused for
        // another coupon.
        holder.bean = bean;
        holder.merchantName.setText(bean.getUse_range_alert());
        holder.checkBox.setTag(bean);
        // The listener is detached while the activity sets the checked state, so rebinding a
        // recycled row is not reported as a user choice. It is reattached right after.
        holder.checkBox.setOnCheckedChangeListener(null);
        activity.updateCheckBox(bean, holder.checkBox);
        holder.checkBox.setOnCheckedChangeListener(activity);
        // A new listener is made on each bind so it carries this row's bean, holder and position,
        // not those from the view's earlier use.
        holder.itemLayout.setOnClickListener(new ChoiceCouponClickListener(this,bean,holder,position));
        return convertView;
    }
}
