/*
 * Applies an option chosen from the merchant list's filter menu. The option's value is parsed as
 * an int into the activity field for that filter type, sales-volume sorting is cleared, paging is
 * reset and the first page is reloaded.
 */
package com.lornebex.client.ui.delivery;

import com.lornebex.client.widget.filter.FilterType;
import com.lornebex.client.widget.filter.OnFilterSelectListener;

/**
 * 排序选项更改监听
 *
 */
class DeliveryMerchantFilterConfirmListener implements OnFilterSelectListener {
    private final DeliveryMerchantListActivity activity;

    DeliveryMerchantFilterConfirmListener(DeliveryMerchantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(String key, String value, int itemType, FilterType filterType) {
        if (filterType == FilterType.Type) {
            // Integer.valueOf throws NumberFormatException for a non-numeric value. The key and
            // itemType arguments are not used.
            activity.typeId = Integer.valueOf(value);
            activity.saleVolume = 0;
            activity.resetPaging();
            activity.loadMerchants(true);
        } else if (filterType == FilterType.Rates) {
            activity.consumeId = Integer.valueOf(value);
            activity.saleVolume = 0;
            activity.resetPaging();
            activity.loadMerchants(true);
        } else if (filterType == FilterType.Distance) {
            activity.orderId = Integer.valueOf(value);
            activity.saleVolume = 0;
            activity.resetPaging();
            activity.loadMerchants(true);
        }
        // This flag is set even for a filter type outside the three handled ones, where no reload
        // happens.
        activity.showingEmptyState = true;
    }
}
