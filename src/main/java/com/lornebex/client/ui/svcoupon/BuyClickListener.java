/*
 * Click handler for the buy-detail screen. It passes that activity's phone and callDialog fields
 * to ClientUtils.callPhone, reading them at click time rather than when the listener is built.
 */
package com.lornebex.client.ui.svcoupon;

import android.view.View;

import com.lornebex.client.util.ClientUtils;

class BuyClickListener implements View.OnClickListener {
    StoreValueCouponDetailBuy buyActivity;

    BuyClickListener(StoreValueCouponDetailBuy activity) {
        buyActivity = activity;
    }

    @Override
    public void onClick(View v) {
        ClientUtils.callPhone(buyActivity, buyActivity.phone, buyActivity.callDialog);
    }
}
