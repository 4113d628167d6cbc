/*
 * For message what 1, scrolls activity.scrollView down 220 pixels unless arg1 is 1. Every message
 * then reaches the base Handler.
 */
package com.lornebex.client.ui.indent;

import android.os.Handler;
import android.os.Message;

class ReserveHandler extends Handler {
	final ReserveActivity activity;

	ReserveHandler(ReserveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			int flag = msg.arg1;
			if (flag != 1) {
				activity.scrollView.scrollBy(0, 220);
			}
			break;
		}
		super.handleMessage(msg);
	}
}
