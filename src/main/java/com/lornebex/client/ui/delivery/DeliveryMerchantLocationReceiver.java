/*
 * Refreshes the merchant list's address display when a location broadcast arrives. It reads the
 * stored location address from LoginInfoBean and writes it to the popup's address text, if the
 * popup exists, and to the main address bar. It also re-enables the refresh button that
 * DeliveryMerchantClickListener disabled.
 */
package com.lornebex.client.ui.delivery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lornebex.client.bean.LoginInfoBean;

class DeliveryMerchantLocationReceiver extends BroadcastReceiver {
    private final DeliveryMerchantListActivity activity;

    DeliveryMerchantLocationReceiver(DeliveryMerchantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.locationAddr = LoginInfoBean.getInstance(context).getLocationAddr();
        if (activity.searchPopup != null) {
            activity.searchAddrText.setText(activity.locationAddr);
        }
        if (activity.searchRefreshButton != null) {
            activity.searchRefreshButton.setEnabled(true);
        }
        activity.showAddressBar(activity.hasDefaultAddr);
        activity.addrText.setText(activity.locationAddr);
        activity.addrText.setVisibility(View.VISIBLE);
    }
}
