/*
 * Handles a tap on an invoice row: if the position is inside the activity's invoices list, it
 * returns that row's invoice text to the caller as the "invoice" extra with RESULT_OK and closes
 * the screen.
 */
package com.lornebex.client.ui.delivery.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class InvoiceItemClickListener implements AdapterView.OnItemClickListener {
	final IncoiceActivity activity;

	InvoiceItemClickListener(IncoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null list or an out-of-range position does nothing, and the screen stays open.
		if (activity.invoices != null && activity.invoices.size() > position) {
			Intent intent = new Intent();
			intent.putExtra("invoice",
					activity.invoices.get(position).getInvoice());
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
