/*
 * Handles the result of the share started from a claim tap in CouponListAdapter. onConfirm opens
 * PayChooseMerListActivity, passing the activity's buiId when it is set. onShared marks the coupon
 * at selectedPosition as claimed and refreshes the list, which hides that coupon's claim text.
 */
package com.lornebex.client.ui.usercenter.coupon;

import android.content.Intent;

import com.lornebex.client.bean.MyCouponBean;
import com.lornebex.client.ui.pay.PayChooseMerListActivity;
import com.lornebex.client.ui.share.CouponCallback;

class ShareCouponCallback implements CouponCallback {
    final GetCouponClickListener clickListener;

    ShareCouponCallback(GetCouponClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(clickListener.adapter.activity,PayChooseMerListActivity.class);
        if(clickListener.adapter.activity.buiId != null){
            intent.putExtra("bui_id", clickListener.adapter.activity.buiId);
        }
        clickListener.adapter.activity.startActivity(intent);
    }
    @Override
    public void onShared(String back) {
        // The update is skipped if the list is null or no longer reaches the stored position, but
        // the refresh still runs.
        if (clickListener.adapter.activity.coupons != null && clickListener.adapter.activity.coupons.size() > clickListener.adapter.activity.selectedPosition) {
            MyCouponBean bean = clickListener.adapter.activity.coupons.get(clickListener.adapter.activity.selectedPosition);
            bean.setIs_have(1);
        }
        clickListener.adapter.notifyDataSetChanged();
    }
}
