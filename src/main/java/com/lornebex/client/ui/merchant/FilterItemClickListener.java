/*
 * Handles a tap on a city row: the entry at that position in the shared AppState.itemList becomes
 * the selected city in both the fragment and AppState, area filtering is reset, the city popup
 * closes and new search conditions are requested.
 */
package com.lornebex.client.ui.merchant;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.config.AppState;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    private final MerchantListFragment owner;

    FilterItemClickListener(MerchantListFragment owner) {
        this.owner = owner;
    }

    // 城市列表，选择城市
    @SuppressLint("ResourceAsColor")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.resetPaging();
        owner.cityAdapter.setSelectedPosition(position);
        AppState.selectedIndex = position;
        // position indexes AppState.itemList directly, so that list must hold the same rows, in
        // the same order, as the city adapter shows.
        owner.cityFlag = AppState.itemList.get(position).getCode();
        owner.cityId = AppState.itemList.get(position).getId();
        owner.cityTitleView.setText(AppState.itemList.get(position).getName());
        AppState.defaultItem.copyFrom(AppState.itemList.get(position));
        // Area fields go back to mode 0 and filter "0" whenever the city changes.
        owner.filterMode = 0;
        owner.areaFilter = "0";

        if (owner.cityPopup != null) {
            owner.cityPopup.dismiss();
        }

        owner.requestSearchCondition();

        owner.needReload = true;
    }
}
