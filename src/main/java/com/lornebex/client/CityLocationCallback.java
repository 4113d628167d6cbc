package com.lornebex.client;

import com.lornebex.client.util.ClickCallback;

class CityLocationCallback implements ClickCallback {
    final LocationReceiver receiver;

    CityLocationCallback(LocationReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCancel() {
        // Keeping the old city stops the ordered broadcast from reaching later receivers.
        // Switching does nothing here.
        receiver.abortBroadcast();
    }

    @Override
    public void onConfirm() {

    }
}
