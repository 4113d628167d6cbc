/*
 * Hides the search screen's dimmed popup background whenever the filter menu changes type. The new
 * type itself is never examined, so every value is treated the same way.
 */
package com.lornebex.client.ui.delivery;

import android.view.View;

import com.lornebex.client.widget.filter.FilterType;
import com.lornebex.client.widget.filter.OnFilterTypeListener;

/**
 * 筛选菜单类型改变监听
 *
 */
class DeliveryMerchantSearchFilterListener implements OnFilterTypeListener {
    private final DeliveryMerchantSearchListActivity activity;

    DeliveryMerchantSearchFilterListener(DeliveryMerchantSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterTypeChanged(FilterType type) {
        activity.popupBackground.setVisibility(View.GONE);
    }
}
