/*
 * Handler that scrolls the fragment's scrollView to x 0, y 120 for messages whose what is 1, and
 * ignores all others.
 */
package com.lornebex.client.ui.pay;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler{

	final PayIndentBillFragment fragment;

	ScrollHandler(PayIndentBillFragment frag) {
		fragment = frag;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			fragment.scrollView.scrollTo(0, 120);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
