/*
 * Handles title bar selections. Only the left title button's id switches the activity back to the
 * merchant list through showMerchantList; every other id is ignored.
 */
package com.lornebex.client.ui.delivery;

import com.lornebex.client.R;
import com.lornebex.client.ui.merchant.OnSelectListener;

/**
 * 标题栏按钮点击监听
 *
 */
class DeliveryMerchantTitleClickListener implements OnSelectListener {
    private final DeliveryMerchantListActivity activity;

    DeliveryMerchantTitleClickListener(DeliveryMerchantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int id) {
        if (id == R.id.ibtn_title_left) {
            activity.showMerchantList();
        }
    }
}
