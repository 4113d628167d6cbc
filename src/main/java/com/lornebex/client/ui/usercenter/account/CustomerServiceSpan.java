/*
 * Clickable text span that shows a call-confirmation dialog for the customer service hotline and
 * clears the underline the base span draws. On click it uses the hotline string resource when the
 * activity's hotline is null or empty. It builds the dialog once, caches it on the activity and
 * shows it; the call button hands off to CallPhoneClickListener.
 */
package com.lornebex.client.ui.usercenter.account;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lornebex.client.R;
import com.lornebex.client.widget.AlertDialogBuilder;

class CustomerServiceSpan extends ClickableSpan {
	final SetPasswordActivity activity;

	CustomerServiceSpan(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		if (null == activity.serviceHotline
				|| TextUtils.isEmpty(activity.serviceHotline)) {
			activity.serviceHotline = activity.getString(R.string.customer_service_phone);
		}
		// The dialog is built only once, so a hotline changed after the first click is not
		// reflected in its message.
		if (activity.loadingDialog == null) {
			activity.loadingDialog = new AlertDialogBuilder(activity)
					.setHideTitle(true)
					.setCancelable(false)
					.setMessage((CharSequence) activity.serviceHotline)
					.setPositiveClickListener(new CallPhoneClickListener(this))
					.setNegativeClickListener((View.OnClickListener) null)
					.setPositiveText(R.string.call)
					.setPositiveTextColor(activity.getResources().getColor(
							R.color.blue))
					.setNegativeText(R.string.cancel);
		}
		activity.loadingDialog.show();
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
