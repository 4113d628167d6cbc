/*
 * Tap handler that opens AddressManageActivity with change_ads, has_ads and is_delivery_product
 * set to true and the activity's buiId passed along.
 */
package com.lornebex.client.ui.delivery.product;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.ui.delivery.address.AddressManageActivity;

class DeliveryAddressClickListener implements View.OnClickListener {
    final MerProductListActivity activity;

    DeliveryAddressClickListener(MerProductListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, AddressManageActivity.class);
        intent.putExtra("change_ads", true);
        intent.putExtra("has_ads", true);
        intent.putExtra("bui_id", activity.buiId);
        intent.putExtra("is_delivery_product", true);
        // Started with startActivity rather than for a result, and finish follows, so this screen
        // is not waiting for the address screen to return.
        activity.startActivity(intent);
        activity.finish();
    }
}
