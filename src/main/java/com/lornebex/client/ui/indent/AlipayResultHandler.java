/*
 * Turns payment result messages into screens on the handler's thread. For what 1, the string
 * result opens IndentPaidResultActivity with the order and an isSuccess flag. For what 2, the
 * result message is only toasted.
 */
package com.lornebex.client.ui.indent;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lornebex.client.pay.AlipayPayResult;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

class AlipayResultHandler extends Handler {
	final AffirmIndentActivity activity;

	AlipayResultHandler(AffirmIndentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Parsed before the switch, so every message sent here must carry a String in obj,
		// whatever its what is.
		AlipayPayResult result = new AlipayPayResult((String) msg.obj);
		switch (msg.what) {
		case 1:
			LogUtil.logInfo("alipay", "status " + result.getResultStatus() + "  " + result.getResultStatus().equals("9000"));

			// Only status "9000" sends isSuccess 1 and finishes this activity. Any other status
			// sends 0, re-enables sureButton and leaves this activity running under the result
			// screen.
			if (result.getResultStatus().equals("9000")) {
				Intent intent = new Intent(activity, IndentPaidResultActivity.class);
				intent.putExtra("ofm", activity.order);
				intent.putExtra("isSuccess", 1);
				activity.startActivity(intent);
				activity.finish();
			} else {
				activity.sureButton.setEnabled(true);
				Intent intent = new Intent(activity, IndentPaidResultActivity.class);
				intent.putExtra("ofm", activity.order);
				intent.putExtra("isSuccess", 0);
				activity.startActivity(intent);
				ToastUtil.show(activity, result.getResultMessage());
			}
			break;

		case 2:
			ToastUtil.show(activity, result.getResultMessage());
			break;
		default:
			break;
		}
	}
}
