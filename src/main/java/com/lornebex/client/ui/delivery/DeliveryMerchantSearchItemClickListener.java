/*
 * Opens the product list for a tapped search result. It passes the merchant's id as a string, its
 * name, its takeout ship value and the activity's paId.
 */
package com.lornebex.client.ui.delivery;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.ui.delivery.product.MerProductListActivity;

/**
 * 列表监听
 * 
 */
class DeliveryMerchantSearchItemClickListener implements AdapterView.OnItemClickListener {
    private final DeliveryMerchantSearchListActivity activity;

    DeliveryMerchantSearchItemClickListener(DeliveryMerchantSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the main list, this sets neither AppState.isCheckAddress nor is_check_addr, and the
        // address comes from paId.
        Intent intent = new Intent(activity.activityContext, MerProductListActivity.class);
        // The id is turned into a string with + "", the same form the main merchant list sends
        // under "id".
        intent.putExtra("id", activity.merchantAdapter.getBean(position).getBui_id() + "");
        intent.putExtra("name", activity.merchantAdapter.getBean(position).getBui_name());
        intent.putExtra("bui_takeout_ship", activity.merchantAdapter.getBean(position).getBui_takeout_ship());
        intent.putExtra("pa_id", activity.paId);
        activity.startActivity(intent);
    }
}
