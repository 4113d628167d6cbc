/*
 * Deletes the stored MerSearchHistoryBean rows whose id equals historyId, using the adapter's
 * FinalDb. SearchHistoryDeleteListener submits this task to RequestManager's executor after
 * removing the entry from the list.
 */
package com.lornebex.client.ui.merchant;

import com.lornebex.client.dbbean.MerSearchHistoryBean;

class SearchHistoryDeleteTask implements Runnable {
    final SearchHistoryDeleteListener listener;
    final int historyId;

    SearchHistoryDeleteTask(SearchHistoryDeleteListener listener, int historyId) {
        this.listener = listener;
        this.historyId = historyId;
    }

    @Override
    public void run() {
        listener.adapter.db.deleteByWhere(MerSearchHistoryBean.class, "id = " + historyId);
    }
}
