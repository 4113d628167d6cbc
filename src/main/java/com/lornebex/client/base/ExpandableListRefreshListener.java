/*
 * Connects the expandable list's pull gestures to the paging state of BaseXExpandableListFragment.
 * A refresh resets paging and reloads page 0. A load-more advances currentPage, then hands over
 * the prefetched page, requests the page, or waits while a prefetch is still loading.
 */
package com.lornebex.client.base;

import com.lornebex.client.R;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.ExpandableRefreshListener;

class ExpandableListRefreshListener implements ExpandableRefreshListener {

	final BaseXExpandableListFragment list;

	ExpandableListRefreshListener(BaseXExpandableListFragment list) {
		this.list = list;
	}

	@Override
	public void onLoadMore() {
		if (list.noMoreShown) {
			ToastUtil.show(
					list.context,
					R.string.has_no_more);
			list.listView.setPullLoadEnable(false);
		} else {
			++list.currentPage;
			// deliver the prefetched page if it has arrived
			if (list.pendingResult != null
					&& !list.pendingResult
							.equals(BaseXExpandableListFragment.LOADING_TAG)) {
				// Going through self.onRequestSuccess lets the screen handle the prefetched text
				// like a normal reply.
				list.self.onRequestSuccess(list.apiName, list.pendingResult);
				list.pendingResult = null;
				list.listView.stopLoadMore();
			} else if (list.pendingResult == null
					|| !list.pendingResult
							.equals(BaseXExpandableListFragment.LOADING_TAG)) {
				// request the page unless a prefetch is still loading
				list.requestPage(false, false);
			}

			// noMoreShown is set only after this pull, so the has_no_more toast appears on the
			// following one.
			if (list.allLoaded) {
				list.noMoreShown = true;
			}
		}
	}

	@Override
	public void onRefresh() {
		list.resetPaging();
		list.requestPage(false, false);
	}

}
