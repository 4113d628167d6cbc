/*
 * Confirms the held JsResult when the alert's positive button is tapped, which lets the page's
 * alert() call return.
 */
package com.lornebex.client.ui.indent;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener {
	final AlertWebChromeClient owner;
	final JsResult result;

	JsAlertOkListener(AlertWebChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
