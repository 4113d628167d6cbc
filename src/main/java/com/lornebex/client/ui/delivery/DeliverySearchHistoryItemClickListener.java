package com.lornebex.client.ui.delivery;

import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.dbbean.DeliverySearchHistoryBean;

/**
 * Puts the tapped history word into the search box, then runs the search.
 */
class DeliverySearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
    private final DeliverySearchActivity activity;

    DeliverySearchHistoryItemClickListener(DeliverySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.searchEdit.setText(((DeliverySearchHistoryBean) activity.historyList.get(position)).getName());
        activity.doSearch(false);
    }
}
