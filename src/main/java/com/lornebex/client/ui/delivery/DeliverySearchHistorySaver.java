/*
 * Runnable that saves the current search box text as history, unless hasHistory already finds it.
 */
package com.lornebex.client.ui.delivery;

import com.lornebex.client.dbbean.DeliverySearchHistoryBean;

class DeliverySearchHistorySaver implements Runnable {
    private final DeliverySearchActivity activity;

    DeliverySearchHistorySaver(DeliverySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String word = activity.searchEdit.getText().toString();
        if (!activity.hasHistory(word)) {
            // With exactly six entries, the one at index 5 is deleted before saving, so the count
            // stays at six. In the loader's _id-descending order, that entry has the lowest id.
            if (activity.historyList.size() == 6) {
                activity.finalDb.delete(activity.historyList.get(5));
            }
            activity.finalDb.save(new DeliverySearchHistoryBean(word));
        }
    }
}
