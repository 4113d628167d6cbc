/*
 * Broadcast receiver that asks its AddressManageActivity to update the location text on every
 * intent, ignoring the intent's contents.
 */
package com.lornebex.client.ui.delivery.address;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AddressRefreshReceiver extends BroadcastReceiver {
	final AddressManageActivity activity;

	AddressRefreshReceiver(AddressManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.updateLocationText();
	}
}
