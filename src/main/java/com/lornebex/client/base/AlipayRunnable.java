/*
 * Background task that BasePayActivity.startAlipay runs on RequestManager.executor. It builds a k
 * from the activity, passes the order string to its a method, logs the returned string and stores
 * it in the pay log. It then posts that string to payHandler as message 1.
 */
package com.lornebex.client.base;

import android.os.Message;

import com.alipay.sdk.app.k;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

class AlipayRunnable implements Runnable {

    final BasePayActivity payActivity;
    final String alipayOrder;

    AlipayRunnable(BasePayActivity payActivity, String alipayOrder) {
        this.payActivity = payActivity;
        this.alipayOrder = alipayOrder;
    }

    @Override
    public void run() {
        k alipay = new k(payActivity);
        String result = null;
        // A SecurityException ends the run after a toast, so no message reaches payHandler and
        // PayMessageCallback sees no result for this attempt.
        try {
            result = alipay.a(alipayOrder);
        } catch (SecurityException e) {
            e.printStackTrace();
            ToastUtil.show(payActivity.getBaseContext(), "支付宝调用失败，请选用其他支付方式");
            return;
        }
        Message msg = new Message();
        // 支付宝支付结果
        msg.what = 1;
        msg.obj = result;
        LogUtil.logInfo("BasePayActivity", "alipay result" + result);
        payActivity.payLog.setResult("alipay result" + result);
        payActivity.payHandler.sendMessage(msg);
    }
}
