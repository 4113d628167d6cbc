/*
 * Turns WeChat share outcomes into MerchantInfoFragment actions. Success either reports code 2 or
 * shows a toast, and errors mark sharing busy and may report code 0.
 */
package com.lornebex.client.ui.merchant;

import com.lornebex.client.R;
import com.lornebex.client.ui.share.WeChatShareListener;
import com.lornebex.client.util.ToastUtil;

class OwnerShareResultListener implements WeChatShareListener {
    private final MerchantInfoFragment owner;

    OwnerShareResultListener(MerchantInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        // When sharing was started for a result, close the share dialog and report code 2.
        // Otherwise only toast success.
        if (owner.shareForResult) {
            owner.shareDialog.dismiss();
            owner.submitShareResult(2);
        } else {
            ToastUtil.show(owner.activity, R.string.share_success);
        }
    }

    @Override
    public void onError(int errorCode) {
        // Every error sets the busy flag first. Code -5 then stops with no toast or report, and
        // any other code shows a failure toast and submits 0.
        MerchantInfoFragment.setShareBusy(owner, true);
        if (errorCode != -5) {
            ToastUtil.show(owner.activity, R.string.share_fial);
            owner.submitShareResult(0);
        }
    }
}
