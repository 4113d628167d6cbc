/*
 * Callback behind BasePayActivity.payHandler that turns payment messages into outcomes. Message 1
 * carries the Alipay result string from AlipayRunnable, 2 an Alipay error string, 3 a union pay
 * transaction number from startUnionPay, and 4 a WeChat result intent from WxPayResultReceiver.
 * Results update the activity's payResult and end in onPayResult or onPayFailed.
 */
package com.lornebex.client.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lornebex.client.R;
import com.lornebex.client.pay.AlipayPayResult;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.AlertDialogBuilder;
import com.unionpay.UPPayAssistEx;

class PayMessageCallback implements Handler.Callback  {

    final BasePayActivity payActivity;

    PayMessageCallback(BasePayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 支付宝支付结果
                // Status "9000" counts as success and anything else as failure; only the failure
                // branch reports the pay log here.
                AlipayPayResult payResult = new AlipayPayResult((String) msg.obj);
                payActivity.payResult.setsResult(payResult.getResultMessage());
                if (payResult.getResultStatus().equals("9000")) {//支付成功
                    payActivity.onPayResult("alipay", payActivity.payResult);
                } else {
                    payActivity.onPayFailed("alipay", payActivity.payResult);
                    payActivity.reportPayLog();
                }
                break;
            case 2: // 支付宝调用出错
                payActivity.reportPayLog();
                // Shows the parsed result message as a toast without calling onPayFailed.
                payResult = new AlipayPayResult((String) msg.obj);
                ToastUtil.show(payActivity, payResult.getResultMessage());

                break;
            case 3: // 启动银联支付
                // progressDialog may be null; it is dismissed before either the empty-tn toast or
                // the plugin start.
                if (payActivity.progressDialog != null && payActivity.progressDialog.isShowing()) {
                    payActivity.progressDialog.dismiss();
                }
                if (msg.obj == null || ((String) msg.obj).length() == 0) {
                    ToastUtil.show(payActivity, R.string.unavailable_current_network_check);
                    return false;
                }
                String tn = (String) msg.obj;
                String mode = "00";
                // When startPay returns 2 or -1, a non-cancelable dialog is shown whose positive
                // button runs UnionPayInstallListener to install the plugin.
                int startPayResult = UPPayAssistEx.startPay(payActivity, null, null, tn, mode);
                if (startPayResult == 2 || startPayResult == -1) {
                    AlertDialogBuilder dialog = new AlertDialogBuilder(payActivity);
                    dialog.setPositiveText(R.string.product_sure).setPositiveVisible(true)
                            .setNegativeText(R.string.cancel).setNegativeVisible(true).setMessageVisible(true)
                            .setMessage(R.string.upay_hint).setCancelable(false).setAutoDismiss(true)
                            .setPositiveListener(new UnionPayInstallListener(this))
                            .show();
                }
                break;
            case 4: // 微信支付结果
                Intent intent = (Intent) msg.obj;
                // -200 is only the default for a missing extra, and WxPayResultReceiver forwards
                // only intents that carry wx_result. Code 0 is success; any other code is written
                // to the pay log with its description and reported before onPayFailed.
                int code = intent.getIntExtra("wx_result", -200);
                String strMsg = intent.getStringExtra("wx_result_description");
                LogUtil.logInfo("BasePayActivity", "WeChat pay result code:" + code);
                payActivity.payResult.setiCode(code);
                if (code == 0) {
                    payActivity.onPayResult("weixin", payActivity.payResult);
                } else {
                    payActivity.payLog.setResult("WeChat pay result code:" + code + ":" + strMsg);
                    payActivity.reportPayLog();
                    payActivity.onPayFailed("weixin", payActivity.payResult);
                }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
