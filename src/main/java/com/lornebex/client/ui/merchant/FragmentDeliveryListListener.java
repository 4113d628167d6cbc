/*
 * Click handler that opens DeliveryMerchantListActivity, using MerchantInfoFragment2's activity
 * field as the intent context and starting the activity through the fragment itself.
 */
package com.lornebex.client.ui.merchant;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.ui.delivery.DeliveryMerchantListActivity;

class FragmentDeliveryListListener implements View.OnClickListener {
    private final MerchantInfoFragment2 fragment;

    FragmentDeliveryListListener(MerchantInfoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.activity, DeliveryMerchantListActivity.class));
    }
}
