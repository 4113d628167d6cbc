/*
 * On a location broadcast, shows the stored location address from LoginInfoBean and ends the
 * refresh state: the refresh button is enabled again and its animation is cleared.
 */
package com.lornebex.client.ui.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornebex.client.bean.LoginInfoBean;

class PayLocationReceiver extends BroadcastReceiver {
	final PayChooseMerListActivity activity;

	PayLocationReceiver(PayChooseMerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.addressView.setText(LoginInfoBean.getInstance(context).getLocationAddr());
		activity.refreshAddrButton.setEnabled(true);
		activity.refreshAddrButton.clearAnimation();
	}
}
