/*
 * Runnable that loads all history rows of historyClass ordered by _id descending, so the highest
 * id comes first. It hands the list to the activity's message target as the message's obj.
 */
package com.lornebex.client.ui.delivery;

import android.os.Message;

import com.lornebex.client.dbbean.DeliverySearchHistoryBean;

import java.util.ArrayList;

class DeliverySearchHistoryLoader implements Runnable {
    private final DeliverySearchActivity activity;

    DeliverySearchHistoryLoader(DeliverySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<DeliverySearchHistoryBean> list = (ArrayList<DeliverySearchHistoryBean>) activity.finalDb.findAllByWhere(activity.historyClass, null, "_id desc");
        // 272: show the loaded history list
        Message msg = activity.itemClickListener.obtainMessage(272);
        msg.obj = list;
        msg.sendToTarget();
    }
}
