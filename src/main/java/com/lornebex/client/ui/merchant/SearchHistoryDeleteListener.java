/*
 * Deletes one search history entry: reads its id, removes it from the adapter's list and refreshes
 * the rows, then queues the database delete on RequestManager's executor.
 */
package com.lornebex.client.ui.merchant;

import android.view.View;
import android.view.View.OnClickListener;

import com.lornebex.client.net.RequestManager;

class SearchHistoryDeleteListener implements OnClickListener {
    final SearchHistoryAdapter adapter;
    final int position;

    SearchHistoryDeleteListener(SearchHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Read before remove, because removing shifts later entries into this position.
        int historyId = adapter.items.get(position).getId();

        adapter.items.remove(position);
        adapter.notifyDataSetChanged();

        RequestManager.executor.execute(new SearchHistoryDeleteTask(this, historyId));
    }
}
