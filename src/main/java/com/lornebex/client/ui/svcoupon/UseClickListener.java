/*
 * Click handler for the use-detail screen. It passes that activity's phoneNumber and dialogBuilder
 * fields to ClientUtils.callPhone at click time.
 */
package com.lornebex.client.ui.svcoupon;

import android.view.View;

import com.lornebex.client.util.ClientUtils;

class UseClickListener implements View.OnClickListener {
    StoreValueCouponDetailUse useActivity;

    UseClickListener(StoreValueCouponDetailUse activity) {
        useActivity = activity;
    }

    @Override
    public void onClick(View v) {
        ClientUtils.callPhone(useActivity, useActivity.phoneNumber, useActivity.dialogBuilder);
    }
}
