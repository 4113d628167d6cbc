/*
 * Opens the address management screen from the merchant list, flagged as an address change with no
 * existing address, and starts it for a result under request code 1.
 */
package com.lornebex.client.ui.delivery;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.ui.delivery.address.AddressManageActivity;

class DeliveryMerchantAddressClickListener implements View.OnClickListener {
    private final DeliveryMerchantListActivity activity;
    /**
     * The merchant id is captured when the listener is built and is not re-read from the activity
     * on each click.
     */
    private final String buiId;

    DeliveryMerchantAddressClickListener(DeliveryMerchantListActivity activity, String buiId) {
        this.activity = activity;
        this.buiId = buiId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.activityContext, AddressManageActivity.class);
        intent.putExtra("change_ads", true);
        intent.putExtra("has_ads", false);
        intent.putExtra("bui_id", buiId);
        activity.startActivityForResult(intent, 1);
    }
}
