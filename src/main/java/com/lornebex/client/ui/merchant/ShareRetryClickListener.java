/*
 * On click, submits a share record with code 1 through the host fragment; ShareCallback records 2
 * and 0 for its own outcomes.
 */
package com.lornebex.client.ui.merchant;

import android.view.View;

/**
 * 点击后提交分享记录
 *
 */
class ShareRetryClickListener implements View.OnClickListener {
    final MerchantInfoFragment2 host;

    ShareRetryClickListener(MerchantInfoFragment2 host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.submitShareRecord(1);
    }
}
