/*
 * Holds the address TextView of one recycled AddressListAdapter2 row, plus the owning activity.
 */
package com.lornebex.client.ui.delivery.address;

import android.widget.TextView;

class AddressViewHolder2 {

	TextView addressView;
	final ConfirmAddressActivity activity;

	AddressViewHolder2(ConfirmAddressActivity confirmAddressActivity) {
		activity = confirmAddressActivity;
	}
}
