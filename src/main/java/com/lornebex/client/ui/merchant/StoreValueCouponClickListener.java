/*
 * Opens StoreValueCouponDetailBuy for the coupon id fixed when this listener was built, passed as
 * "sc_id", and starts it through the host fragment.
 */
package com.lornebex.client.ui.merchant;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.ui.svcoupon.StoreValueCouponDetailBuy;

class StoreValueCouponClickListener implements View.OnClickListener {
	final MerchantInfoFragment2 host;
	final String scId;

	StoreValueCouponClickListener(MerchantInfoFragment2 host, String scId) {
		this.host = host;
		this.scId = scId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host.activity,
				StoreValueCouponDetailBuy.class);
		intent.putExtra("sc_id", scId);
		host.startActivity(intent);
	}
}
