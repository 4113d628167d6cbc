/*
 * Links the list's pull-to-refresh and load-more gestures to the activity's page counter, and
 * CardBagHandler undoes a failed load-more.
 */
package com.lornebex.client.ui.usercenter.member;

import com.lornebex.client.widget.XListView;

class CardBagRefreshListener implements XListView.OnRefreshListener {
	
	final MyCardBagActivity activity;
	
	CardBagRefreshListener(MyCardBagActivity activity){
		this.activity = activity;
	}
	
	// reload from the first page
	@Override
	public void onRefresh() {
		activity.pageIndex = 0;
		activity.loadMemberList();
	}

	// load the next page
	@Override
	public void onLoadMore() {
		activity.pageIndex++;
		activity.loadMemberList();
	}
}
