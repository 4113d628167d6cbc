/*
 * Tap handler that opens DeliveryMerchantListActivity and then finishes MerProductListActivity, so
 * this product list is closed once the merchant list starts.
 */
package com.lornebex.client.ui.delivery.product;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.ui.delivery.DeliveryMerchantListActivity;

class MerchantListClickListener implements View.OnClickListener {
    final MerProductListActivity activity;

    MerchantListClickListener(MerProductListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.startActivity(new Intent(activity, DeliveryMerchantListActivity.class));
        activity.finish();
    }
}
