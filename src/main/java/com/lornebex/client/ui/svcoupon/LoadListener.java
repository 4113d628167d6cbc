/*
 * Filter-type listener for the coupon list screen. Whenever the filter type changes, it hides the
 * activity's searchBg view, if that view has been created.
 */
package com.lornebex.client.ui.svcoupon;

import android.view.View;

import com.lornebex.client.widget.filter.FilterType;
import com.lornebex.client.widget.filter.OnFilterTypeListener;

class LoadListener implements OnFilterTypeListener {
    StoreValueCouponListActivity listActivity;

    LoadListener(StoreValueCouponListActivity activity) {
        listActivity = activity;
    }

    @Override
    public void onFilterTypeChanged(FilterType filterType) {
        if (listActivity.searchBg != null) {
            listActivity.searchBg.setVisibility(View.GONE);
        }
    }
}
