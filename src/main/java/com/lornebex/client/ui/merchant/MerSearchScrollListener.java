/*
 * Loads more search results when the list comes to rest at its end. onScroll records the visible
 * window into the activity, and onScrollStateChanged reads those values once scrolling goes idle.
 * If the last row is visible and more pages exist, it advances the page, shows the bottom progress
 * and requests the next page. If no pages remain, it shows a no-more-data toast.
 */
package com.lornebex.client.ui.merchant;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.lornebex.client.R;
import com.lornebex.client.util.ToastUtil;

class MerSearchScrollListener implements OnScrollListener {
    final MerSearchListActivity activity;

    MerSearchScrollListener(MerSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.firstVisibleItem = firstVisibleItem;
        activity.visibleItemCount = visibleItemCount;
        activity.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The last row is on screen when first plus visible equals total, for example 10 + 8 ==
        // 18.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && activity.firstVisibleItem + activity.visibleItemCount == activity.totalItemCount && activity.hasMore) {
            activity.page++;
            activity.bottomProgress.setVisibility(View.VISIBLE);
            activity.requestMerchantList();
        } else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && activity.totalItemCount > activity.visibleItemCount
                && activity.firstVisibleItem + activity.visibleItemCount == activity.totalItemCount && !activity.hasMore) {
            ToastUtil.showToast(activity, R.string.no_more_data);
        }
    }
}
