/*
 * Shows or hides the invoice-title section of ConfirmDeliveryActivity from a checkbox. Checking
 * shows lv_invoice_title, sets invoiceType to 2 and sends message 3 to the activity's uiHandler.
 * Unchecking hides the section and sets invoiceType back to 0.
 */
package com.lornebex.client.ui.delivery.orders;

import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.lornebex.client.R;

class InvoiceTitleCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ConfirmDeliveryActivity activity;

	InvoiceTitleCheckListener(ConfirmDeliveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			((LinearLayout) activity.findViewById(R.id.lv_invoice_title))
					.setVisibility(View.VISIBLE);
			activity.invoiceType = 2;

			// Only checking sends a message, so unchecking does no handler work.
			Message message = activity.uiHandler.obtainMessage();
			message.what = 3;
			activity.uiHandler.sendMessage(message);
		} else {
			((LinearLayout) activity.findViewById(R.id.lv_invoice_title))
					.setVisibility(View.GONE);
			activity.invoiceType = 0;
		}
	}
}
