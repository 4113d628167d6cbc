/*
 * Clicking cancel in the SMS confirmation dialog counts as a failed send, reported to the listener
 * when one exists.
 */
package com.lornebex.client.ui.share;

import android.view.View;

final class SmsConfirmClickListener implements View.OnClickListener{
	
	final ShareResultListener listener;
	
	SmsConfirmClickListener(ShareResultListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		if(listener!=null){
			listener.onFailure();
		}
	}
}
