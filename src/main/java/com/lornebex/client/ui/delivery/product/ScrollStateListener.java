/*
 * Scroll listener that calls the activity's hideKeyboard on every scroll-state change, such as a
 * drag starting or stopping; onScroll itself does nothing.
 */
package com.lornebex.client.ui.delivery.product;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
    final MerProductListActivity activity;

    ScrollStateListener(MerProductListActivity activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.hideKeyboard();
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
