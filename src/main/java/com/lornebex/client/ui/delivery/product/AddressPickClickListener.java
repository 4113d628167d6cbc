/*
 * Tap handler that opens AddressManageActivity with change_ads true and has_ads false, started for
 * a result with request code 5 so the result comes back to MerProductListActivity.
 */
package com.lornebex.client.ui.delivery.product;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.ui.delivery.address.AddressManageActivity;

class AddressPickClickListener implements View.OnClickListener {
    final MerProductListActivity activity;

    AddressPickClickListener(MerProductListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, AddressManageActivity.class);
        intent.putExtra("change_ads", true);
        intent.putExtra("has_ads", false);
        activity.startActivityForResult(intent, 5);
    }
}
