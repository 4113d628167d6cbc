/*
 * Opens the product list of the tapped merchant. It passes the merchant's id as a string, its
 * name, its takeout ship value and the activity's default address id. It also marks the address
 * for checking, both globally in AppState and on the intent.
 */
package com.lornebex.client.ui.delivery;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.delivery.product.MerProductListActivity;

/**
 * 商家列表点击监听
 *
 */
class DeliveryMerchantItemClickListener implements AdapterView.OnItemClickListener {
    private final DeliveryMerchantListActivity activity;

    DeliveryMerchantItemClickListener(DeliveryMerchantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the data list size are ignored, so a tap on a row outside the
        // loaded data starts nothing.
        if (activity.merchantAdapter.getDataList().size() > position) {
            Intent intent = new Intent(activity.activityContext, MerProductListActivity.class);
            intent.putExtra("id", activity.merchantAdapter.getBean(position).getBui_id() + "");
            intent.putExtra("name", activity.merchantAdapter.getBean(position).getBui_name());
            intent.putExtra("bui_takeout_ship", activity.merchantAdapter.getBean(position).getBui_takeout_ship());
            intent.putExtra("pa_id", activity.defaultAddrId);
            AppState.isCheckAddress = true;
            intent.putExtra("is_check_addr", true);
            activity.startActivity(intent);
        }
    }
}
