package com.lornebex.client;

import com.lornebex.client.util.ClickCallback;

class CityLocationCallback implements ClickCallback {
    final LocationReceiver receiver;

    CityLocationCallback(LocationReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onConfirm() {
        // Confirming the city change stops the ordered broadcast from reaching later receivers.
        // Cancel does nothing.
        receiver.abortBroadcast();
    }

    @Override
    public void onCancel() {

    }
}
