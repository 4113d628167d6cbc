/*
 * Handles a tap on an address row. It acts only once the list request is done and the position is
 * in range, then stores the row's id and address in AppState and either closes the screen or asks
 * the activity to make that row the default.
 */
package com.lornebex.client.ui.delivery.address;

import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.config.AppState;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
	final AddressManageActivity activity;

	AddressItemClickListener(AddressManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.requestDone && position < activity.addressList.size()) {
			AppState.defaultAddressId = activity.addressList.get(position).getPa_id();
			AppState.currentAddress = activity.addressList.get(position).getPa_address();
			// When changeMode is set, tapping the row that is already default calls onBackPressed
			// and skips requestSetDefault.
			if ((activity.addressList.get(position).getPa_isdefault() == 1) && (activity.changeMode)) {
				activity.onBackPressed();
				return;
			} else {
				activity.requestSetDefault();
			}
		}
	}
}
