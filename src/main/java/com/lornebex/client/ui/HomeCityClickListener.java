package com.lornebex.client.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.config.AppState;

/**
 * Applies the tapped city: marks it selected, stores its code and id, saves it as the default,
 * closes the popup and reloads the index.
 */
class HomeCityClickListener implements AdapterView.OnItemClickListener {

	final HomePageActivity activity;

	HomeCityClickListener(HomePageActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.cityAdapter.setSelectedPosition(position);
		AppState.selectedIndex = position;
		activity.cityCode = AppState.itemList.get(position).getCode();
		activity.cityId = AppState.itemList.get(position).getId();
		activity.cityText.setText(AppState.itemList.get(position).getName());
		AppState.defaultItem.copyFrom(AppState.itemList.get(position));
		if (activity.cityPopup != null)
			activity.cityPopup.dismiss();
		activity.requestIndexInfo();
	}
}
