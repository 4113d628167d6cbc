/*
 * Resets the merchant list's sort bar when a filter menu changes type. Both dimmed backgrounds are
 * hidden, and the tab for the given type plays its arrow-down animation and loses its background.
 */
package com.lornebex.client.ui.delivery;

import android.view.View;

import com.lornebex.client.widget.filter.FilterType;
import com.lornebex.client.widget.filter.OnFilterTypeListener;

/**
 * 排序菜单类型改变监听
 *
 */
class DeliveryMerchantSortMenuListener implements OnFilterTypeListener {
    private final DeliveryMerchantListActivity activity;

    DeliveryMerchantSortMenuListener(DeliveryMerchantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterTypeChanged(FilterType type) {
        activity.popupChoicesBg.setVisibility(View.GONE);
        activity.popupBg.setVisibility(View.GONE);
        // Tab indexes in sortArrows and sortLayouts are: Distance 0, Type 1, Rates 2. Any other
        // type only hides the backgrounds. setBackgroundResource(0) removes the tab's background.
        if (FilterType.Type == type) {
            activity.sortArrows[1].startAnimation(activity.typeArrowDownAnim);
            activity.sortLayouts[1].setBackgroundResource(0);
        } else if (FilterType.Rates == type) {
            activity.sortArrows[2].startAnimation(activity.ratesArrowDownAnim);
            activity.sortLayouts[2].setBackgroundResource(0);
        } else if (FilterType.Distance == type) {
            activity.sortArrows[0].startAnimation(activity.rotateDownAnim);
            activity.sortLayouts[0].setBackgroundResource(0);
        }
    }
}
