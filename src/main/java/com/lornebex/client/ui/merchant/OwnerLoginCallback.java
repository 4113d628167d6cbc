package com.lornebex.client.ui.merchant;

import com.lornebex.client.ui.usercenter.account.VerifyCallback;

class OwnerLoginCallback implements VerifyCallback {
    private final MerchantInfoFragment owner;

    OwnerLoginCallback(MerchantInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        // After login, show the coupon-arrived view if the share view is current. Otherwise
        // close the coupon dialog, if present.
        if (owner.shareView == owner.shareDialog.getRootView()) {
            owner.showCouponArrived();
        } else {
            if (owner.couponDialog != null) {
                owner.couponDialog.dismiss();
            }
        }
    }

    @Override
    public void onFailure(String response) {
    }
}
