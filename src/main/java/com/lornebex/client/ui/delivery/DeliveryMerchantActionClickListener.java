/*
 * Handles a tap on the merchant action control. When built with openShop true it opens
 * ShopListActivity; otherwise it opens DeliveryOpenActivity and passes the activity's buiId under
 * "bui_id".
 */
package com.lornebex.client.ui.delivery;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.ui.usercenter.manager.ShopListActivity;

class DeliveryMerchantActionClickListener implements View.OnClickListener {
    private final DeliveryMerchantListActivity activity;
    private final boolean openShop;

    DeliveryMerchantActionClickListener(DeliveryMerchantListActivity activity, boolean openShop) {
        this.activity = activity;
        this.openShop = openShop;
    }

    @Override
    public void onClick(View v) {
        if (openShop) {
            Intent intent = new Intent(activity.activityContext, ShopListActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity.activityContext, DeliveryOpenActivity.class);
            // buiId is read from the activity at click time, so whatever value it holds when the
            // tap happens is the one sent.
            intent.putExtra("bui_id", activity.buiId);
            activity.startActivity(intent);
        }
    }
}
