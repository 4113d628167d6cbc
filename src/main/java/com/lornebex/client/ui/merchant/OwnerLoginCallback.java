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
        // refresh the share helper, if present.
        if (owner.shareView == owner.shareManager.getCurrentView()) {
            owner.showCouponArrived();
        } else {
            if (owner.shareHelper != null) {
                owner.shareHelper.refresh();
            }
        }
    }

    @Override
    public void onFailure(String response) {
    }
}
