/*
 * Opens the order detail screen when a delivery row is tapped, passing the order number and status
 * as extras. The tapped row is recorded in activity.selectedPosition before the screen is started
 * for result with request code 1.
 */
package com.lornebex.client.ui.usercenter.delivery;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.bean.DeliveryBean;

class DeliveryItemClickListener implements AdapterView.OnItemClickListener {
    final MyDeliveryActivity activity;

    DeliveryItemClickListener(MyDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose order number is null are ignored, so no screen opens and selectedPosition
        // stays unchanged.
        if (this.activity.deliveries.get(position).getTo_num() != null) {
            Intent intent = new Intent(this.activity, MyDeliveryDetail.class);
            DeliveryBean delivery = this.activity.deliveries.get(position);
            intent.putExtra("to_num", delivery.getTo_num());
            intent.putExtra("to_status", delivery.getTo_status());
            this.activity.selectedPosition = position;
            this.activity.startActivityForResult(intent, 1);
        }
    }
}
