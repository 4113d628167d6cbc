package com.lornebex.client.ui.usercenter.coupon;

import android.view.View;

import com.lornebex.client.ui.share.ShareController;

class GetCouponClickListener implements View.OnClickListener {
    final CouponListAdapter adapter;
    final int position;

    GetCouponClickListener(CouponListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // This saves the row in selectedPosition so the share callback knows which coupon to mark as
        // claimed.
        adapter.activity.selectedPosition = position;
        new ShareController(adapter.activity).setCallback(new ShareCouponCallback(this));
    }

}
