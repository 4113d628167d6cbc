/*
 * Runnable that moves input focus to the activity's broadcastText view whenever it runs.
 */
package com.lornebex.client.ui.delivery.product;

class FocusSearchTask implements Runnable {
    final MerProductListActivity activity;

    FocusSearchTask(MerProductListActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        activity.broadcastText.requestFocus();
    }
}
