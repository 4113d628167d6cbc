package com.lornebex.client.ui.indent;

import android.os.Message;

/**
 * Runs the call on payInfo and posts the returned string to activity.alipayHandler as a message with
 * what 1.
 */
class AlipayPayTask implements Runnable {
	final AffirmIndentActivity activity;
	final String payInfo;

	AlipayPayTask(AffirmIndentActivity activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		com.alipay.sdk.app.k alipay = new com.alipay.sdk.app.k(activity);
		String result = alipay.a(payInfo);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.alipayHandler.sendMessage(msg);
	}
}
