/*
 * Opens the details screen for a tapped payment row, reading its payment number from the
 * RecordViewHolder tag.
 */
package com.lornebex.client.ui.usercenter.payment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PaymentRecordItemClickListener implements AdapterView.OnItemClickListener {

	private final PaymentRecordActivity activity;
	
	PaymentRecordItemClickListener(PaymentRecordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object tag = view.getTag();
		if (tag != null) {
			// Stored on the activity before launching so onActivityResult can find the row to
			// remove; a null or empty number launches nothing.
			activity.payNum = ((RecordViewHolder) tag).payNum;
			if (activity.payNum == null || "".equals(activity.payNum)) {
				return;
			}
			Intent intent = new Intent();
			intent.setClass(activity, PaymentRecordDetailsActivity.class);
			intent.putExtra("pp_num", ((RecordViewHolder) tag).payNum);
			activity.startActivityForResult(intent, 1);
		}
	}

}
