package com.lornebex.client.ui.usercenter.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Shows the pay dot on ShopMainActivity for any broadcast it receives; the intent and its extras
 * are not read.
 */
class PayManageReceiver extends BroadcastReceiver {

    final ShopMainActivity activity;

    PayManageReceiver(ShopMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.payDot.setVisibility(View.VISIBLE);
    }
}
