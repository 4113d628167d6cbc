/*
 * Receives WeChat share results for MerchantInfoFragment2. On success it either closes the share
 * dialog and records a screenshot share with code 2, or only shows a toast. On error it shows the
 * share option again, and for any code other than -5 it toasts and records code 0.
 */
package com.lornebex.client.ui.merchant;

import com.lornebex.client.R;
import com.lornebex.client.ui.share.WeChatShareListener;
import com.lornebex.client.util.ToastUtil;

/**
 * 商家详细信息分享回调
 *
 */
class ShareCallback implements WeChatShareListener {
    final MerchantInfoFragment2 host;

    ShareCallback(MerchantInfoFragment2 host) {
        this.host = host;
    }



    @Override
    public void onSuccess() {
        if (host.shareWithScreenshot) {
            host.shareDialog.dismiss();
            host.submitShareRecord(2);
        } else {
			ToastUtil.showToast(host.activity, R.string.share_success);
       }
    }


    @Override
    public void onError(int errCode) {
        host.setShareVisible(true);
        if (errCode != -5) {
            ToastUtil.showToast(host.activity, R.string.share_fial);
            host.submitShareRecord(0);
        }
    }
}
