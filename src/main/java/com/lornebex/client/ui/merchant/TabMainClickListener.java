/*
 * Opens TabMainActivity from the host fragment, passing the host's buiId under "set_to_pay" as it
 * stands when the click happens.
 */
package com.lornebex.client.ui.merchant;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.TabMainActivity;

class TabMainClickListener implements View.OnClickListener {

	final MerchantInfoFragment2 host;

	TabMainClickListener(MerchantInfoFragment2 host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host.activity, TabMainActivity.class);
		intent.putExtra("set_to_pay", host.buiId);

		host.startActivity(intent);
	}

}
