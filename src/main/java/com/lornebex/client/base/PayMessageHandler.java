/*
 * Handles payHandler messages for BasePayFragment on that handler's thread. Message 1 carries an
 * Alipay result string, 2 an error string, 3 a UnionPay serial to launch, and 4 the WeChat result
 * Intent. Successes go to onPayResult; failures upload payLog before onPayFailed, and both share
 * the fragment's payResult. When startPay returns -1 or 2, message 3 offers the plugin install
 * through InstallPluginClickListener.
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

class PayMessageHandler implements Handler.Callback {

	final BasePayFragment fragment;

	PayMessageHandler(BasePayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		LogUtil.logVerbose(getClass().getSimpleName(), msg.toString());
		switch (msg.what) {
			// alipay result
			case 1 :
				AlipayPayResult alipayPayResult = new AlipayPayResult(
						(String) msg.obj);
				fragment.payResult.setsResult(alipayPayResult.getResultMessage());
				// Only the status "9000" counts as success; any other status uploads the log and
				// reports failure with the same payResult.
				if (alipayPayResult.getResultStatus().equals("9000"))
					fragment.onPayResult("alipay",
							fragment.payResult);
				else {
					fragment.uploadPayLog();
					fragment.onPayFailed("alipay",
							fragment.payResult);
				}
				break;
			// payment error
			case 2 :
				// Parses the error text as an Alipay result and toasts its message; no fragment
				// callback runs.
				fragment.uploadPayLog();
				alipayPayResult = new AlipayPayResult((String) msg.obj);
				ToastUtil.show(fragment.payActivity,
						alipayPayResult.getResultMessage());
				break;

			// start unionpay
			case 3 :
				// Closes any progress dialog before the plugin takes over the screen.
				if (fragment.progressDialog != null
						&& fragment.progressDialog.isShowing()) {
					fragment.progressDialog.dismiss();
				}
				String sn = null;
				// A null or empty serial ends with the network toast and no launch.
				if (msg.obj != null && ((String) msg.obj).length() != 0) {
					sn = (String) msg.obj;
				} else {
					ToastUtil.show(
							fragment.payActivity,
							R.string.unavailable_current_network_check);
					break;
				}
				String mode = "00";
				int ret = UPPayAssistEx.startPay(fragment.payActivity, null,
						null, sn, mode);
				// the plugin is not usable: offer to install it
				if (ret == -1
						|| ret == 2) {
					AlertDialogBuilder builder = new AlertDialogBuilder(
							fragment.payActivity);
					builder.setPositiveText(R.string.product_sure)
							.setShowPositive(true).setNegativeText(R.string.cancel)
							.setShowNegative(true).setMessageVisible(true)
							.setMessage(R.string.upay_hint)
							.setCancelable(false).setAutoDismiss(true)
							.setPositiveListener(new InstallPluginClickListener(this))
							.show();
				}
				break;
			// wechat result
			case 4 :
				Intent resultIntent = (Intent) msg.obj;
				// The default -200 applies only when wx_result is missing, which WxResultReceiver
				// already filters out.
				int resultCode = resultIntent.getIntExtra("wx_result", -200);
				String desc = resultIntent.getStringExtra("wx_result_description");
				LogUtil.logDebug("BasePayFragment", "WeChat pay result code:" + resultCode);
				fragment.payResult.setiCode(resultCode);
				// Only code 0 is success; other codes add the code and description to payLog
				// before uploading.
				if (resultCode == 0) {
					fragment.onPayResult("weixin",
							fragment.payResult);
				} else {
					fragment.payLog.setResult("WeChat pay result code:" + resultCode +":"+desc);
					fragment.uploadPayLog();
					fragment.onPayFailed("weixin",
							fragment.payResult);
				}
				break;
		}
		// Returning false lets Handler run its own handleMessage as well, which does nothing for
		// the plain Handler built in BasePayFragment.
		return false;
	}

}
