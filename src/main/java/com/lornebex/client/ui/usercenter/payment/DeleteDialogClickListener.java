/*
 * Handles both buttons of the details screen's delete dialog: either click first dismisses the
 * dialog, and only the confirm button sends a delete update for the activity's current payment
 * number.
 */
package com.lornebex.client.ui.usercenter.payment;

import android.app.Dialog;
import android.view.View;

import com.lornebex.client.R;

import java.util.HashMap;
import java.util.Map;

class DeleteDialogClickListener implements View.OnClickListener {
	private final PaymentRecordDetailsActivity activity;
	private final Dialog dialog;

	DeleteDialogClickListener(PaymentRecordDetailsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		switch (v.getId()) {
		case R.id.btn_cancel:
			break;
		case R.id.btn_sure:
			Map<String, String> params = new HashMap<String, String>();
			// payNum is set from the launching intent in onCreate, so it names the record shown on
			// this screen.
			params.put("pp_num", activity.payNum);
			params.put("perpay_action", "delete");
			// The result reaches PaymentRecordDetailsActivity.onRequestSuccess as
			// perpay_puser_update; status 1 returns RESULT_OK to the list.
			activity.requestData("perpay_puser_update", params, false);
			break;
		}
	}
}
