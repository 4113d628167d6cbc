/*
 * Runnable that creates a new WifiConnector for the list activity's context and calls connectWifi
 * each time it runs.
 */
package com.lornebex.client.ui.delivery;

import com.lornebex.client.ui.wifi.WifiConnector;

class DeliveryMerchantLocationRunnable implements Runnable {
    private final DeliveryMerchantListActivity activity;

    DeliveryMerchantLocationRunnable(DeliveryMerchantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new WifiConnector(activity.activityContext).connectWifi();
    }
}
