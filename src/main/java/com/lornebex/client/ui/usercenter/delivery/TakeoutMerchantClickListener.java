/*
 * Opens the merchant main screen on tap, passing merchantId as the bui_id extra.
 */
package com.lornebex.client.ui.usercenter.delivery;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.ui.merchant.MerchantMainActivity;

class TakeoutMerchantClickListener implements View.OnClickListener {
    final MyTakeoutDetailActivity activity;

    TakeoutMerchantClickListener(MyTakeoutDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null merchantId makes the tap do nothing.
        if (this.activity.merchantId != null) {
            this.activity.startActivity(new Intent(this.activity.context, MerchantMainActivity.class).putExtra("bui_id", this.activity.merchantId));
        }
    }
}
