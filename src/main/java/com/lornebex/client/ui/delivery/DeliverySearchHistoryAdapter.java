/*
 * Adapts the search activity's history list for display. It reads historyList directly, so the
 * activity owns the data, and shows each entry's name in the item_delivery_search_grid layout.
 */
package com.lornebex.client.ui.delivery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.dbbean.DeliverySearchHistoryBean;

class DeliverySearchHistoryAdapter extends BaseAdapter {
    private final DeliverySearchActivity activity;

    DeliverySearchHistoryAdapter(DeliverySearchActivity activity) {
        this.activity = activity;
    }

    public DeliverySearchHistoryBean getHistoryBean(int position) {
        return activity.historyList.get(position);
    }

    public int getCount() {
        // getCount also toggles the clear button's parent row: hidden when the history is empty,
        // shown otherwise. As a result, each refresh that queries the count updates that row as
        // well.
        if (activity.historyList.size() == 0) {
            if (activity.clearButton != null) {
                ((View) activity.clearButton.getParent()).setVisibility(View.GONE);
            }
        } else {
            ((View) activity.clearButton.getParent()).setVisibility(View.VISIBLE);
        }
        return activity.historyList.size();
    }

    public Object getItem(int position) {
        return getHistoryBean(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.item_delivery_search_grid, null);

        ((TextView) convertView.findViewById(R.id.item_delivery_search_grid_tv)).setText(getHistoryBean(position).getName());
        return convertView;
    }

}
