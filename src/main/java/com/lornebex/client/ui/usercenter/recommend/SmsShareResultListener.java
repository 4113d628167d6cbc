/*
 * Handles the SMS share outcome for GeneralizeByContactsActivity: success shows a toast and then
 * triggers the activity's SMS invite step, while failure only shows a toast.
 */
package com.lornebex.client.ui.usercenter.recommend;

import com.lornebex.client.R;
import com.lornebex.client.ui.share.ShareResultListener;
import com.lornebex.client.util.ToastUtil;

class SmsShareResultListener implements ShareResultListener {
    final GeneralizeByContactsActivity activity;

    SmsShareResultListener(GeneralizeByContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ToastUtil.show(this.activity, R.string.send_sms_success);
        this.activity.sendSmsInvite();
    }

    @Override
    public void onFailure() {
        ToastUtil.show(this.activity, R.string.share_to_sms_fail);
    }
}
