/*
 * Button listener for AlertChromeClient's alert dialog: confirming the held JsResult lets the
 * page's blocked JavaScript alert call return.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertClickListener implements DialogInterface.OnClickListener {
	final AlertChromeClient chromeClient;
	final JsResult jsResult;

	JsAlertClickListener(AlertChromeClient chromeClient, JsResult jsResult) {
		this.chromeClient = chromeClient;
		this.jsResult = jsResult;
	}

	public void onClick(DialogInterface dialog, int which) {
		jsResult.confirm();
	}
}
