package com.lornebex.client.ui.usercenter.member;

import com.lornebex.client.widget.XListView;

/**
 * Both callbacks reuse loadMemberList, so pageIndex alone decides which page is fetched.
 */
class CardBagRefreshListener implements XListView.h {
	
	final MyCardBagActivity activity;
	
	CardBagRefreshListener(MyCardBagActivity activity){
		this.activity = activity;
	}
	
	// reload from the first page
	@Override
	public void a() {
		activity.pageIndex = 0;
		activity.loadMemberList();
	}

	// load the next page
	@Override
	public void b() {
		activity.pageIndex++;
		activity.loadMemberList();
	}
}
