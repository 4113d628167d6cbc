/*
 * On a claim tap, stores the row's position in the activity's selectedPos, then starts a
 * ShareController whose callback is a CouponChoiceCallback built from this listener.
 */
package com.lornebex.client.ui.usercenter.coupon;

import android.view.View;

import com.lornebex.client.ui.share.ShareController;

class ChoiceGetCouponClickListener implements View.OnClickListener {
    final ChoiceCouponAdapter adapter;
    final int position;

    ChoiceGetCouponClickListener(ChoiceCouponAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.activity.selectedPos = position;
        new ShareController(adapter.activity).setCallback(new CouponChoiceCallback(this));
    }
}
