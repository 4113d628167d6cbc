/*
 * Handles the WeChat share outcome. Success and error both unregister the share receiver if it is
 * registered. Success also closes the dialog and reports ps_result 2, while an error re-enables
 * the share buttons.
 */
package com.lornebex.client.ui.share;

import com.lornebex.client.R;
import com.lornebex.client.util.ToastUtil;

class ShareResultHandler implements WeChatShareListener {

    final ShareController owner;

    ShareResultHandler(ShareController owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        ToastUtil.show(owner.activity, R.string.share_success);
        if (owner.receiverRegistered) {
            try {
                owner.activity.unregisterReceiver(owner.shareReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            owner.receiverRegistered = false;
        }
        owner.shareDialog.dismiss();
        owner.submitShare(2, 0);
    }

    @Override
    public void onError(int code) {
        owner.setWaiting(true);
        // Codes -5 and -2 end with no toast and no report. Any other code shows a failure toast
        // and reports ps_result 0 with share_auto 0.
        if (code != -5 && code != -2) {
            ToastUtil.show(owner.activity, R.string.share_fial);
            owner.submitShare(0, 0);
        }
        if (owner.receiverRegistered) {
            try {
                owner.activity.unregisterReceiver(owner.shareReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            owner.receiverRegistered = false;
        }
    }
}
