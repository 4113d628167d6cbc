package com.lornebex.client.ui.merchant;

import com.lornebex.client.R;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.XListView;

class OwnerLoadListener implements XListView.OnRefreshListener {
    private final MerchantListFragment owner;

    OwnerLoadListener(MerchantListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts paging and rebuilds the request params before loading.
        owner.resetPaging();
        owner.setParams(owner.buildMerchantParams());
        owner.loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        // Once reachedEnd is set, load-more only shows a toast and disables pulling.
        if (owner.reachedEnd) {
            ToastUtil.show(owner.activity, R.string.has_no_more);
            owner.listView.setPullLoadEnable(false);
        } else {
            owner.currentPage++;

            // A stored response in pendingResult is delivered through onRequestSuccess and then consumed.
            // The marker value does nothing, and null starts a new load.
            if (owner.pendingResult != null && !owner.pendingResult.equals(MerchantListFragment.LOADING_MARKER)) {
                owner.self.onRequestSuccess(owner.getRequestKey(), owner.pendingResult);
                owner.pendingResult = null;
                owner.listView.stopLoadMore();
            } else if (owner.pendingResult != null && owner.pendingResult.equals(MerchantListFragment.LOADING_MARKER)) {
                // nothing to do while the cursor holds the marker
            } else {
                owner.loadData(false, false);
            }

            // reachedEnd is set here but checked only on the next load-more, so one more attempt
            // runs after noMoreData.
            if (owner.noMoreData) {
                owner.reachedEnd = true;
            }
        }
    }
}
