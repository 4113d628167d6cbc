package com.lornebex.client.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornebex.client.MyApplication;
import com.lornebex.client.util.LocationHelper;

/**
 * Reloads the home index when a location broadcast reports a position far enough from the
 * activity's stored coordinates, and only while MyApplication.locationRefreshEnabled is set.
 */
class HomeLocationReceiver extends BroadcastReceiver {

	final HomePageActivity activity;

	HomeLocationReceiver(HomePageActivity homeActivity) {
		super();
		activity = homeActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (MyApplication.locationRefreshEnabled) {
			try {
				// Missing "lot" or "lat" extras default to the stored values, so a broadcast
				// without coordinates gives distance 0 and triggers nothing. The stored
				// coordinates are not updated here.
				double newLongitude = intent.getDoubleExtra("lot",
						activity.longitude);
				double newLatitude = intent.getDoubleExtra("lat",
						activity.latitude);

				double distance = LocationHelper.planarDistance(newLongitude,
						newLatitude, activity.longitude, activity.latitude);
				if (distance > 500)
					activity.requestIndexInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
