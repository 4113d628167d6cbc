/*
 * Updates the search screen when a location broadcast arrives. The stored location address from
 * LoginInfoBean is written to the popup's address text, when the popup exists, and to the screen's
 * address text. Both refresh buttons disabled by DeliveryMerchantSearchClickListener are then
 * enabled again, each only if it is non-null.
 */
package com.lornebex.client.ui.delivery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornebex.client.bean.LoginInfoBean;

class DeliveryMerchantSearchLocationReceiver extends BroadcastReceiver {
    private final DeliveryMerchantSearchListActivity activity;

    DeliveryMerchantSearchLocationReceiver(DeliveryMerchantSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // LoginInfoBean is read through the activity's base context, not the context passed with
        // the broadcast.
        activity.address = LoginInfoBean.getInstance(activity.getBaseContext()).getLocationAddr();
        if (activity.popupWindow != null) {
            activity.popupAddressText.setText(activity.address);
        }
        if (activity.addressText != null) {
            activity.addressText.setText(activity.address);
        }
        if (activity.refreshButton != null) {
            activity.refreshButton.setEnabled(true);
        }
        if (activity.popupRefreshButton != null) {
            activity.popupRefreshButton.setEnabled(true);
        }
    }
}
