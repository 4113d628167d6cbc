/*
 * Shows a toast with the given text in the connector's context; WifiConnector posts it to its
 * handler so it runs on that handler's thread.
 */
package com.lornebex.client.ui.wifi;

import com.lornebex.client.util.ToastUtil;

class ToastRunnable implements Runnable {
	final WifiConnector connector;
	final String content;

	ToastRunnable(WifiConnector connector, String content) {
		this.connector = connector;
		this.content = content;
	}

	@Override
	public void run() {
		ToastUtil.showToast(connector.context, content);
	}
}
