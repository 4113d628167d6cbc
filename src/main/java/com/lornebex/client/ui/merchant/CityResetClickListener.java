/*
 * Resets the merchant list fragment's city to the currently selected city when clicked. It
 * restarts paging, records that city's id and name, and clears the located-area filter. It then
 * closes the city popup, requests fresh search conditions and marks the list for reload.
 */
package com.lornebex.client.ui.merchant;

import android.view.View;
import android.view.View.OnClickListener;

import com.lornebex.client.config.AppState;
import com.lornebex.client.util.LogUtil;

class CityResetClickListener implements OnClickListener {
    final MerchantListFragment activity;

    CityResetClickListener(MerchantListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	activity.resetPaging();
    	// -1 clears the adapter's selected row, in step with AppState.selectedIndex being set to
    	// -1 below.
    	activity.cityAdapter.setSelectedPosition(-1);
    	activity.cityId = AppState.selectedItem.getId();
    	activity.cityFlag = AppState.selectedItem.getName();
    	activity.cityTitleView.setText(activity.currentCityView.getText().toString());
    	// Copies the selected city's fields into defaultItem, so later reads of the default city
    	// see this choice.
    	AppState.defaultItem.copyFrom(AppState.selectedItem);
    	LogUtil.logInfo("test", "商家当前城市"+AppState.selectedItem.getName()+AppState.selectedItem.getCode());
    
    	AppState.selectedIndex = -1;
    	
    	//定位的地区也需要重置
		activity.filterMode = 0;
		activity.areaFilter="0";
		
    	// The popup may never have been created, so it is dismissed only when it exists.
    	if(activity.cityPopup!=null){
    		activity.cityPopup.dismiss();
    	}
    	
    	activity.requestSearchCondition();
    	activity.needReload = true;
    	
    }
}
