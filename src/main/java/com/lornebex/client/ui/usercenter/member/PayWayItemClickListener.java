/*
 * Click handler for the pay way list. It takes the chosen PayWayBean from the activity's payWays,
 * passes its pay code to parsePaymentList, and then disables the list.
 */
package com.lornebex.client.ui.usercenter.member;

import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.bean.PayWayBean;

class PayWayItemClickListener implements AdapterView.OnItemClickListener{
	final MemberGradeBuyConfirmActivity activity;
	PayWayItemClickListener(MemberGradeBuyConfirmActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The position must line up with payWays, the list the adapter shows.
		PayWayBean payWay = activity.payWays.get(position);
		activity.parsePaymentList(payWay.getPay_code());
		// With the list disabled, further taps on it are ignored for as long as it stays disabled.
		activity.payWayListView.setEnabled(false);
	}
}
