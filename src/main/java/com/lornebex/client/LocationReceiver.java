/*
 * Handles location broadcasts: once MyApplication.locationReceived is set, it reads the "location"
 * extra and passes its city to LocationHelper.checkCityChanged with a CityLocationCallback whose
 * cancel path aborts the ordered broadcast. Any exception, such as a missing extra, is logged.
 */
package com.lornebex.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.lornebex.client.util.LocationHelper;

class LocationReceiver extends BroadcastReceiver {
    final TabMainActivity activity;

    LocationReceiver(TabMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!MyApplication.locationReceived) return;

        try {
            BDLocation bdLocation = intent
                    .getParcelableExtra("location");

            LocationHelper.checkCityChanged(TabMainActivity.instance,
                    bdLocation.getCity(), new CityLocationCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
