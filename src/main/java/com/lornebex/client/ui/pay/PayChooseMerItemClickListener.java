/*
 * Handles a tap on a merchant row. In result mode it hands the merchant's bui_id and bui_name back
 * to the caller; otherwise it opens PayActivity with the id under set_to_pay. Both paths finish
 * the list activity.
 */
package com.lornebex.client.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PayChooseMerItemClickListener implements AdapterView.OnItemClickListener {
	final PayChooseMerListActivity activity;

	PayChooseMerItemClickListener(PayChooseMerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside merList are ignored, so such taps do nothing.
		if (position >= 0 && position < activity.merList.size()) {
			if (activity.isSetResult) {
				Intent intent = new Intent();
				intent.putExtra("bui_id", activity.merList.get(position).getBui_id());
				intent.putExtra("bui_name", activity.merList.get(position).getBui_name());
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				Intent i = new Intent(activity, PayActivity.class);
				i.putExtra("set_to_pay", activity.merList.get(position).getBui_id());
				activity.startActivity(i);
				activity.finish();
			}
		}
	}
}
