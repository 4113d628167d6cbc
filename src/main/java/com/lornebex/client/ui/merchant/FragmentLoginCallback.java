package com.lornebex.client.ui.merchant;

import com.lornebex.client.ui.usercenter.account.VerifyCallback;

class FragmentLoginCallback implements VerifyCallback {
    private final MerchantInfoFragment2 fragment;

    FragmentLoginCallback(MerchantInfoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        // After login succeeds, show the coupon dialog if the share view is the current dialog
        // view. Otherwise close the fallback, if one exists.
        if (fragment.shareView == fragment.shareDialog.getRootView()) {
            fragment.showCouponArrivedDialog();
        } else {
            if (fragment.shareDialogFallback != null) {
                fragment.shareDialogFallback.dismiss();
            }
        }
    }

    @Override
    public void onFailure(String response) {
    }
}
