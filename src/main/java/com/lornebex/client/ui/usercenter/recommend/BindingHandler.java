/*
 * Dispatches two message codes for BindingPhoneActivity on the handler's looper: 1 starts the
 * server binding-status query, and 2 rebuilds the contact list and closes the loading dialog;
 * other codes do nothing.
 */
package com.lornebex.client.ui.usercenter.recommend;

import android.os.Handler;
import android.os.Message;

import com.lornebex.client.util.LogUtil;

class BindingHandler extends Handler {
    final BindingPhoneActivity activity;

    BindingHandler(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                LogUtil.logInfo("BindingPhoneActivity", "检测服务端通讯录绑定状态");
                this.activity.queryServerBindingStatus();
                break;
            case 2:
                LogUtil.logInfo("BindingPhoneActivity", "刷新列表");
                // A fresh adapter is created instead of reusing the old one, so the list is
                // rebound to the current contacts after a status check.
                this.activity.contactAdapter = new ContactsAdapter(this.activity);
                this.activity.contactList.setAdapter(this.activity.contactAdapter);
                this.activity.contactAdapter.notifyDataSetChanged();
                this.activity.loadingDialog.dismiss();
                break;
        }
        super.handleMessage(message);
    }
}
