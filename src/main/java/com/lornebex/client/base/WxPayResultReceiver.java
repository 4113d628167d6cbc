/*
 * Receiver for wx_pay_action that BasePayActivity registers in onCreate and unregisters in
 * onDestroy. It forwards each intent carrying a wx_result extra to payHandler as message 4, where
 * PayMessageCallback reads the code.
 */
package com.lornebex.client.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class WxPayResultReceiver extends BroadcastReceiver {

    final BasePayActivity payActivity;

    WxPayResultReceiver(BasePayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.hasExtra("wx_result")) {
            Message msg = payActivity.payHandler.obtainMessage();
            // 微信支付结果
            msg.what = 4;
            msg.obj = intent;
            payActivity.payHandler.sendMessage(msg);
        }
    }
}
