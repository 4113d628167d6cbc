/*
 * Handles the two action buttons on the takeout detail screen, whose meaning depends on
 * activity.isMerchant. For a customer, cancel sends the cancel request, and pay builds a
 * DeliveryBean from orderInfo and opens the payment screen with request code 1. For a merchant,
 * both buttons send buser_takeout_receive, with receiveStatus set to 0 or 1 before requestData and
 * buildReceiveParams run.
 */
package com.lornebex.client.ui.usercenter.delivery;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.R;
import com.lornebex.client.bean.DeliveryBean;
import com.lornebex.client.ui.delivery.orders.PayDeliveryConfirmActivity;

class TakeoutActionClickListener implements View.OnClickListener {
    final MyTakeoutDetailActivity activity;

    TakeoutActionClickListener(MyTakeoutDetailActivity myTakeoutDetailActivity) {
        this.activity = myTakeoutDetailActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                // The customer path sends the order-number params with both boolean flags, while
                // the merchant path uses the two-argument requestData.
                if (!this.activity.isMerchant) {
                    this.activity.requestData("puser_takeout_cannel", this.activity.buildNumParams(), true, false);
                    return;
                }
                this.activity.receiveStatus = 0;
                this.activity.requestData("buser_takeout_receive", this.activity.buildReceiveParams());
                return;
            default:
                return;
            case R.id.pay_btn:
                if (!this.activity.isMerchant) {
                    Intent intent = new Intent(this.activity, PayDeliveryConfirmActivity.class);
                    // Only name, shop, order number, item count and total are copied into the new
                    // bean. orderInfo must already be loaded, or these getters are called on null.
                    DeliveryBean delivery = new DeliveryBean();
                    delivery.setBit_name(this.activity.orderInfo.getBit_name());
                    delivery.setBui_name(this.activity.orderInfo.getBui_name());
                    delivery.setTo_num(this.activity.orderInfo.getTo_num());
                    delivery.setItem_count(this.activity.itemCount);
                    delivery.setTo_total(this.activity.orderInfo.getTo_total());
                    intent.putExtra("delivery", delivery);
                    intent.putExtra("pay_way", "online");
                    this.activity.startActivityForResult(intent, 1);
                    return;
                }
                // On the pay button a merchant sends receiveStatus 1, while the cancel button
                // sends 0.
                this.activity.receiveStatus = 1;
                this.activity.requestData("buser_takeout_receive", this.activity.buildReceiveParams());
                return;
        }
    }
}
