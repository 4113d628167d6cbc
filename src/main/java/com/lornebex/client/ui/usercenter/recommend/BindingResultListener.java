/*
 * Reacts to the outcome of a bind request: on success it either binds the phones still queued or,
 * once the queue is empty, clears every contact checkbox.
 */
package com.lornebex.client.ui.usercenter.recommend;

import com.lornebex.client.R;
import com.lornebex.client.ui.share.ShareResultListener;
import com.lornebex.client.util.ToastUtil;

class BindingResultListener implements ShareResultListener {
    final BindingPhoneActivity activity;

    BindingResultListener(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // The success toast below appears after each successful bind, including the intermediate
        // ones while phonesToBind still holds numbers.
        if (this.activity.phonesToBind.size() == 0) {
            for (int i = 0; i < this.activity.contacts.size(); i++) {
                this.activity.contacts.get(i).setIsChicked(0);
            }
            this.activity.contactAdapter.notifyDataSetChanged();
        } else {
            this.activity.bindRemainingPhones();
        }
        ToastUtil.show(this.activity, R.string.binding_success);
    }

    @Override
    public void onFailure() {
        // Failure ends the chain here: the dialog closes and the phones still queued are not bound
        // by this listener.
        this.activity.loadingDialog.dismiss();
        ToastUtil.show(this.activity, R.string.binding_fail);
    }
}
