/*
 * Opens the screen that matches a tapped coupon in MyCouponActivity's list. Taps past the end of
 * the list, on null entries, or on coupons with an empty use range do nothing. Activity fields are
 * written before a screen starts, and request codes 1 and 2 tell the two result-returning launches
 * apart.
 */
package com.lornebex.client.ui.usercenter.coupon;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.bean.MyCouponBean;
import com.lornebex.client.ui.merchant.MerchantMainActivity;
import com.lornebex.client.ui.svcoupon.StoreValueCouponDetailUse;

class CouponItemClickListener implements AdapterView.OnItemClickListener {
    final MyCouponActivity activity;

    CouponItemClickListener(MyCouponActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Guards against a null list and against a position the list no longer reaches.
        if (activity.coupons != null && activity.coupons.size() > position) {
            MyCouponBean coupon = activity.coupons.get(position);
            if(coupon == null || TextUtils.isEmpty(coupon.getPc_use_range())){
                return;
            }
            // Range "2" opens the detail page with request 1 and keeps the position in selectedPosition
            // for the result. Range "0" opens the merchant page. Range "3" opens stored-value use
            // with request 2, after saving bui_id in setToPay. Any other range does nothing.
            if(coupon.getPc_use_range().equals("2")){
                Intent intent = new Intent(activity,MyCouponDetailActivity.class);
                intent.putExtra("pc_num", coupon.getPc_num());
                // bui_id is only passed on when the activity holds one.
                if(activity.buiId != null){
                    intent.putExtra("bui_id", activity.buiId);
                }
                activity.selectedPosition = position;
                activity.startActivityForResult(intent, 1);
            }else if(coupon.getPc_use_range().equals("0")){
                // Launched without a result, keyed on the coupon's own bui_id.
                activity.startActivity(new Intent(activity.context,MerchantMainActivity.class).putExtra("bui_id", coupon.getBui_id()));
            }else if(coupon.getPc_use_range().equals("3")){
                Intent intent = new Intent(activity,StoreValueCouponDetailUse.class);
                activity.setToPay = coupon.getBui_id();
                // The coupon number goes under "psc_num" here, not "pc_num".
                intent.putExtra("psc_num", coupon.getPc_num());
                activity.startActivityForResult(intent, 2);
            }
        }
    }
}
