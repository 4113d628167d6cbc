/*
 * Click handler that opens TabMainActivity with the current merchant id in the "set_to_pay" extra,
 * started from the fragment's activity.
 */
package com.lornebex.client.ui.merchant;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.TabMainActivity;

class OwnerPayTabClickListener implements View.OnClickListener {
    private final MerchantInfoFragment owner;

    OwnerPayTabClickListener(MerchantInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, TabMainActivity.class);
        intent.putExtra("set_to_pay", owner.merchantId);
        owner.activity.startActivity(intent);
    }
}
