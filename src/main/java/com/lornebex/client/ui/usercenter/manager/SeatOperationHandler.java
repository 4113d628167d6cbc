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
			// Confirm is re-enabled only when a loading dialog exists. A status of 1
			// returns RESULT_OK and closes the activity.
			if (activity.loadingHelper != null) {
				activity.submitButton.setEnabled(true);
				activity.loadingHelper.dismiss();
			}
			if (activity.status == 1) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		}
	}
}
