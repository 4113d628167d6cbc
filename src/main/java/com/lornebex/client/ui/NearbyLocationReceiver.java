/*
 * Shows the city popup on HomePageActivityNew when a location broadcast reports a position far
 * from the activity's stored coordinates, and only while MyApplication.locationRefreshEnabled is
 * set.
 */
package com.lornebex.client.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornebex.client.MyApplication;
import com.lornebex.client.util.LocationHelper;

class NearbyLocationReceiver extends BroadcastReceiver {

	final HomePageActivityNew activity;

	NearbyLocationReceiver(HomePageActivityNew homeActivity) {
		super();
		activity = homeActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (MyApplication.locationRefreshEnabled) {
			double newLongitude;
			double newLatitude;
			try {
				// Coordinates missing from the intent fall back to the stored ones, which gives
				// distance 0. Only a planar distance above 500, in LocationHelper's units, opens
				// the popup.
				newLongitude = intent.getDoubleExtra("lot",
						activity.longitude);
				newLatitude = intent.getDoubleExtra("lat",
						activity.latitude);

				double distance = LocationHelper.planarDistance(newLongitude,
						newLatitude, activity.longitude, activity.latitude);
				if (distance > 500)
					activity.showCityPopup();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
