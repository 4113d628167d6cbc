/*
 * Reacts to a location broadcast on the merchant list fragment by showing the stored location
 * address and re-enabling the refresh button. Once a location has been received, it compares the
 * broadcast coordinates with the fragment's static longitude and latitude. When they differ by
 * more than 500, it clears the four filter lists, requests search conditions again, refreshes the
 * list and closes the choice popup.
 */
package com.lornebex.client.ui.merchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornebex.client.MyApplication;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.util.LocationHelper;

class LocationChangeReceiver extends BroadcastReceiver {
    final MerchantListFragment activity;

    LocationChangeReceiver(MerchantListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The views may not exist yet, so each one is updated only when it is non-null.
        if (activity.searchAddressView != null) {
            activity.searchAddressView.setText(LoginInfoBean.getInstance(context).getLocationAddr());
        }

        if (activity.refreshButton != null) {
            activity.refreshButton.setEnabled(true);
        }

        if (MyApplication.locationReceived) {
            // Argument order is longitude, latitude, then longitude, latitude. A missing "lot" or
            // "lat" extra defaults to the stored value, so that axis compares as unchanged.
            double distance = LocationHelper.planarDistance(
                    intent.getDoubleExtra("lot", MerchantListFragment.longitude.doubleValue()),
                    intent.getDoubleExtra("lat", MerchantListFragment.latitude.doubleValue()),
                    MerchantListFragment.longitude.doubleValue(), MerchantListFragment.latitude.doubleValue());
            // A move of 500 or less keeps the current lists; only a larger distance rebuilds them.
            if (distance > 500.0) {
                // Emptied first, so requestSearchCondition and refreshAll start from empty filter
                // lists.
                activity.typeList.clear();
                activity.orderList.clear();
                activity.areaList.clear();
                activity.buiTypeList.clear();

                activity.requestSearchCondition();
                activity.refreshAll();
                activity.merchantAdapter.notifyDataSetChanged();
                if (activity.choicePopup != null) {
                    activity.choicePopup.dismiss();
                }
            }
        }
    }
}
