/*
 * On a location broadcast, copies the saved location address into the activity and shows it in
 * whichever address views exist. It also re-enables the refresh and relocate buttons, then loads
 * the next page of the list.
 */
package com.lornebex.client.ui.svcoupon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornebex.client.bean.LoginInfoBean;

class LocationReceiver extends BroadcastReceiver {
    StoreValueCouponListActivity activity;

    LocationReceiver(StoreValueCouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The address is read from LoginInfoBean rather than from the broadcast intent.
        activity.address = LoginInfoBean.getInstance(context).getLocationAddr();
        if (activity.searchPopup != null) {
            activity.popupAddressText.setText(activity.address);
        }
        if (activity.refreshButton != null) {
            activity.refreshButton.setEnabled(true);
        }
        if (activity.addressText != null) {
            activity.addressText.setText(activity.address);
        }
        if (activity.relocateButton != null) {
            activity.relocateButton.setEnabled(true);
        }

        activity.loadNextPage();
    }
}
