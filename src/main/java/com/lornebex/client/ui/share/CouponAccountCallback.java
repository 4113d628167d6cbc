package com.lornebex.client.ui.share;

import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.usercenter.account.VerifyCallback;

/**
 * Runs after phone verification succeeds. It flags the app for refresh, switches to the
 * coupon-arrived view and then reports orderNum, which comes from the share reply that opened the
 * verification.
 */
class CouponAccountCallback implements VerifyCallback {
    final ShareController owner;
    final String orderNum;

    CouponAccountCallback(ShareController owner, String orderNum) {
        this.owner = owner;
        this.orderNum = orderNum;
    }

    @Override
    public void onSuccess(String msg) {
        AppState.needRefresh = true;
        owner.showCouponArrived();
        if (owner.callback != null) {
            owner.callback.onShared(orderNum);
        }
    }

    @Override
    public void onFailure(String msg) {
    }
}
