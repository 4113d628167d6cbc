/*
 * Re-runs a past search when a history entry is tapped. The entry's name is put into the search
 * box first, so doSearch(false) and anything reading searchEdit see that word.
 */
package com.lornebex.client.ui.delivery;

import android.view.View;
import android.widget.AdapterView;

class DeliverySearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
    private final DeliverySearchActivity activity;

    DeliverySearchHistoryItemClickListener(DeliverySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.searchEdit.setText(activity.historyList.get(position).getName());
        activity.doSearch(false);
    }
}
