package com.lornebex.client.ui.usercenter.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class SeatOperationHandler extends Handler {
	final MerIndentSeatOperationActivity activity;

	SeatOperationHandler(MerIndentSeatOperationActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch(msg.what) {
		  case 0x01:
			// Confirm is re-enabled only when a loading dialog exists. A finishOnSuccess of 1
			// returns RESULT_OK and closes the activity.
			if (activity.loadingDialog != null) {
				activity.confirmButton.setEnabled(true);
				activity.loadingDialog.dismiss();
			}
			if (activity.finishOnSuccess == 1) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		}
	}
}
