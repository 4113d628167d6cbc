/*
 * Applies the user's located city from the city popup. It clears the list selection (-1), takes
 * code and id from AppState.selectedItem, saves that item as the default, closes the popup and
 * reloads the index data.
 */
package com.lornebex.client.ui;

import android.view.View;

import com.lornebex.client.config.AppState;

class HomeLocationClickListener implements View.OnClickListener {

	final HomePageActivity activity;

	HomeLocationClickListener(HomePageActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public void onClick(View view) {
		activity.cityAdapter.setSelectedPosition(-1);
		AppState.selectedIndex = -1;
		activity.cityCode = AppState.selectedItem.getCode();
		activity.cityId = AppState.selectedItem.getId();
		// The shown name is copied from the popup's current-city label rather than from
		// selectedItem.
		activity.cityText.setText(activity.currentCityText.getText().toString());
		AppState.defaultItem.copyFrom(AppState.selectedItem);
		if (activity.cityPopup != null)
			activity.cityPopup.dismiss();
		activity.requestIndexInfo();
	}
}
