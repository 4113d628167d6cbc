/*
 * Install button of the UnionPay dialog in PayMessageHandler: asks UPPayAssistEx to install the
 * plugin using the fragment's activity.
 */
package com.lornebex.client.base;

import android.view.View;

import com.unionpay.UPPayAssistEx;

class InstallPluginClickListener implements View.OnClickListener {

	final PayMessageHandler handler;

	InstallPluginClickListener(PayMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		UPPayAssistEx.installUPPayPlugin(handler.fragment.payActivity);
	}

}
