/*
 * Wraps another pull-to-refresh listener. A pull-down refresh first resets the list activity's
 * filters and then delegates; load-more is passed straight through. With a null delegate neither
 * event does anything, and the filters are not reset.
 */
package com.lornebex.client.ui.delivery;

import com.lornebex.client.widget.XListView;

/**
 * 下拉刷新监听
 *
 */
class DeliveryMerchantRefreshListener implements XListView.OnRefreshListener {
    private final DeliveryMerchantListActivity activity;
    private final XListView.OnRefreshListener listener;

    DeliveryMerchantRefreshListener(DeliveryMerchantListActivity activity, XListView.OnRefreshListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onRefresh() {
        if (listener != null) {
            activity.resetFilters();
            listener.onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (listener != null) {
            listener.onLoadMore();
        }
    }
}
