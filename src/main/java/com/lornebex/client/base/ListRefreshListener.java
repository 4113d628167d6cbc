/*
 * Pull gestures on the list drive BaseListActivity's paging: refresh resets paging and reloads
 * page 0, and load-more advances currentPage and uses a prefetched page when one is cached.
 */
package com.lornebex.client.base;

import com.lornebex.client.R;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.XListView.OnRefreshListener;

class ListRefreshListener implements OnRefreshListener {
    final BaseListActivity activity;

    ListRefreshListener(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.resetPaging();
        activity.loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        if (activity.reachedEnd) {
            ToastUtil.show(activity.activity, R.string.has_no_more);
            activity.listView.setPullLoadEnable(false);
        } else {
            activity.currentPage += 1;
            // Cached data is fed back through onRequestSuccess under requestKey. With nothing
            // cached, a direct load runs; with the marker set, nothing is sent, since the prefetch
            // already in flight will answer.
            if (activity.pendingResult != null
                    && !activity.pendingResult.equals(BaseListActivity.LOADING_MARKER)) {
                activity.self.onRequestSuccess(activity.requestKey, activity.pendingResult);
                activity.pendingResult = null;
                activity.listView.stopLoadMore();
            } else if (activity.pendingResult == null
                    || !activity.pendingResult.equals(BaseListActivity.LOADING_MARKER)) {
                activity.loadData(false, false);
            }
            if (activity.noMoreData)
                activity.reachedEnd = true;
        }
    }
}
