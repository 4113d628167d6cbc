/*
 * Runs on RequestManager.executor when payByAlipay is called: it passes orderInfo to a k built on
 * the fragment's activity, records the returned string in payLog, and sends it to payHandler as
 * message 1.
 */
package com.lornebex.client.base;

import android.os.Message;

import com.alipay.sdk.app.k;
import com.lornebex.client.util.LogUtil;

class AlipayTask implements Runnable {

	final BasePayFragment fragment;
	final String orderInfo;

	AlipayTask(BasePayFragment fragment, String orderInfo) {
		this.fragment = fragment;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		k payClient = new k(
				fragment.payActivity);
		String result = payClient.a(orderInfo);
		Message msg = new Message();
		// alipay result message
		msg.what = 1;
		msg.obj = result;
		LogUtil.logDebug("BasePayFragment", "alipay result" + result);
		fragment.payLog.setResult("alipay result" + result);
		fragment.payHandler.sendMessage(msg);
	}

}
