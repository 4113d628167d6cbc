/*
 * Runnable that deletes the stored history rows of historyClass through finalDb with a null
 * condition. It then notifies the search activity through the message target held in
 * itemClickListener.
 */
package com.lornebex.client.ui.delivery;

class DeliverySearchHistoryClearer implements Runnable {
    private final DeliverySearchActivity activity;

    DeliverySearchHistoryClearer(DeliverySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finalDb.deleteByWhere(activity.historyClass, null);
        // 281: history cleared, show empty state
        activity.itemClickListener.obtainMessage(281).sendToTarget();
    }
}
