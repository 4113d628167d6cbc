/*
 * Tap handler that finishes MerProductListActivity, closing the product list.
 */
package com.lornebex.client.ui.delivery.product;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MerProductListActivity activity;

    CloseClickListener(MerProductListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
