/*
 * Confirms a pending JavaScript alert result when the dialog's OK button is pressed, letting the
 * page's script continue.
 */
package com.lornebex.client.ui;

import android.view.View;
import android.webkit.JsResult;

class JsAlertConfirmListener implements View.OnClickListener {

	final HomeChromeClient chromeClient;
	final JsResult result;

	JsAlertConfirmListener(HomeChromeClient client, JsResult jsResult) {
		chromeClient = client;
		result = jsResult;
	}

	@Override
	public void onClick(View view) {
		result.confirm();
	}
}
