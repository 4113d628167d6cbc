package com.lornebex.client.ui.product;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.delivery.address.AddressManageActivity;

class AddressClickListener implements View.OnClickListener {
	final GoodsViewHolder host;

	AddressClickListener(GoodsViewHolder host) {
		this.host = host;
	}

	public void onClick(View view) {
		Intent intent = new Intent(this.host.activity.context,
				AddressManageActivity.class);
		intent.putExtra("change_ads", true);
		// "has_ads" is false only while AppState.defaultAddressId is -1. Any other value, including
		// other negatives, sends true.
		if (AppState.defaultAddressId == -1)
			intent.putExtra("has_ads", false);
		else
			intent.putExtra("has_ads", true);
		// The result comes back to the host activity under its address request code.
		this.host.activity.startActivityForResult(intent, GoodsListActivity.REQUEST_ADDRESS);
	}
}
