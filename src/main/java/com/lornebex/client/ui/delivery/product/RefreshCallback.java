/*
 * Reload callback that passes the retry on by calling notifyPending on the activity's
 * requestManager.
 */
package com.lornebex.client.ui.delivery.product;

import com.lornebex.client.util.OnReloadListener;

class RefreshCallback implements OnReloadListener {
    final MerProductListActivity activity;

    RefreshCallback(MerProductListActivity activity) {
        this.activity = activity;
    }
    
    public void onReload() {
        activity.requestManager.notifyPending();
    }
}
