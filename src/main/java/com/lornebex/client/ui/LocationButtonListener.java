/*
 * Switches the home page to the city shown in currentCityView: it clears the list selection,
 * retitles the page, copies AppState.selectedItem into the default item, closes the popup and
 * reloads.
 */
package com.lornebex.client.ui;

import android.view.View;

import com.lornebex.client.config.AppState;

class LocationButtonListener implements View.OnClickListener {
	final HomePageActivityNew activity;

    LocationButtonListener(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // -1 means no list row is selected, in both the adapter and AppState.
        this.activity.cityAdapter.setSelectedPosition(-1);
        AppState.selectedIndex = -1;
        this.activity.cityTitleView.setText(this.activity.currentCityView.getText().toString());
        AppState.defaultItem.copyFrom(AppState.selectedItem);
        if (this.activity.cityPopup != null)
            this.activity.cityPopup.dismiss();
        this.activity.reloadData();
    }
}
