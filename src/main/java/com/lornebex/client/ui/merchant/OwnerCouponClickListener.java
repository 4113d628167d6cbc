/*
 * Click handler bound to one coupon id at construction. A click opens StoreValueCouponDetailBuy
 * with that id in the "sc_id" extra, started from the fragment's activity.
 */
package com.lornebex.client.ui.merchant;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.ui.svcoupon.StoreValueCouponDetailBuy;

class OwnerCouponClickListener implements View.OnClickListener {
    private final MerchantInfoFragment owner;
    private final String couponId;

    OwnerCouponClickListener(MerchantInfoFragment owner, String couponId) {
        this.owner = owner;
        this.couponId = couponId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, StoreValueCouponDetailBuy.class);
        intent.putExtra("sc_id", couponId);
        owner.activity.startActivity(intent);
    }
}
