/*
 * Positive-button handler for the customer-service dialog: passes the span's activity, its hotline
 * and its dialog to ClientUtils.callPhone.
 */
package com.lornebex.client.ui.usercenter.account;

import android.view.View;

import com.lornebex.client.util.ClientUtils;

class CallPhoneClickListener implements View.OnClickListener {
	final CustomerServiceSpan span;

	CallPhoneClickListener(CustomerServiceSpan span) {
		this.span = span;
	}

	@Override
	public void onClick(View v) {
		ClientUtils.callPhone(span.activity,
				span.activity.serviceHotline,
				span.activity.loadingDialog);
	}
}
