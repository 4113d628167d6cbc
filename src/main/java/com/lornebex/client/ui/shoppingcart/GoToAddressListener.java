/*
 * Launches AddressManageActivity when its view is clicked, putting a change_ads flag of true and a
 * second boolean extra of false into the intent before starting it from the cart activity.
 */
package com.lornebex.client.ui.shoppingcart;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.ui.delivery.address.AddressManageActivity;

/**
 * Opens the address manager so the user can change the delivery address.
 */
class GoToAddressListener implements View.OnClickListener {
	private final ShoppingCartActivity activity;

	GoToAddressListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		final Intent addressChoosingIntent = new Intent(this.activity, AddressManageActivity.class);
		addressChoosingIntent.putExtra("change_ads", true);
		addressChoosingIntent.putExtra("", false);
		this.activity.startActivity(addressChoosingIntent);
	}
}
