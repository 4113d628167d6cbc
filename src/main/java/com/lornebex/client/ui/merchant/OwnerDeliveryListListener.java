/*
 * Click handler that starts DeliveryMerchantListActivity from MerchantInfoFragment's activity.
 * Unlike FragmentDeliveryListListener, it starts the activity through the activity rather than the
 * fragment.
 */
package com.lornebex.client.ui.merchant;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.ui.delivery.DeliveryMerchantListActivity;

class OwnerDeliveryListListener implements View.OnClickListener {
    private final MerchantInfoFragment owner;

    OwnerDeliveryListListener(MerchantInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.startActivity(new Intent(owner.activity, DeliveryMerchantListActivity.class));
    }
}
