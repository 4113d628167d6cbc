package com.lornebex.client.ui.indent;

import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.bean.PayWayBean;

class PayWayClickListener implements AdapterView.OnItemClickListener {
	final IndentReservePayActivity activity;

	PayWayClickListener(IndentReservePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		// The position indexes payWays3 directly, so the list must show payWays3 in the same
		// order. The list is disabled after the first tap.
		activity.parsePaymentList(((PayWayBean) (activity.payWays3.get(arg2))).getPay_code());
		activity.payWayList.setEnabled(false);
	}
}
