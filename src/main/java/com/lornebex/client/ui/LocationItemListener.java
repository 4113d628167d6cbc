/*
 * Handles a click on a city row: it marks the row selected, shows its name as the title, copies
 * that AppState.itemList entry into the default item, closes the popup and reloads the page data.
 */
package com.lornebex.client.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.config.AppState;

class LocationItemListener implements AdapterView.OnItemClickListener {
	final HomePageActivityNew activity;

    LocationItemListener(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes AppState.itemList directly, so that list must follow the
        // adapter's row order.
        this.activity.cityAdapter.setSelectedPosition(position);
        AppState.selectedIndex = position;
        this.activity.cityTitleView.setText(AppState.itemList.get(position).getName());
        AppState.defaultItem.copyFrom(AppState.itemList.get(position));
        if (this.activity.cityPopup != null)
            this.activity.cityPopup.dismiss();
        this.activity.reloadData();
    }
}
