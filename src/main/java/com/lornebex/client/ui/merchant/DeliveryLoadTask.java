/*
 * Runnable that posts get_bui_is with the merchant's bui_id through RequestManager, with the
 * activity's handler as the reply's target.
 */
package com.lornebex.client.ui.merchant;

import com.lornebex.client.net.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks whether the merchant may run deliveries (get_bui_is); DeliveryInfoHandler reads the reply.
 */
class DeliveryLoadTask implements Runnable {
    final MerDeliveryManagerFragmentActivity activity;

    DeliveryLoadTask(MerDeliveryManagerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<String, String>();
        // buiId is read when run executes, not when the task is built, so it must be set before
        // the task runs.
        params.put("bui_id", activity.buiId);
        RequestManager.getInstance(activity).postParams("get_bui_is", activity.handler, params);
    }
}
