/*
 * Reload listener that answers each reload request by having the member info activity request its
 * logs again.
 */
package com.lornebex.client.ui.usercenter.member;

import com.lornebex.client.util.OnReloadListener;

class MemberInfoCallback implements OnReloadListener{
	final MemberInfoActivity activity;
	MemberInfoCallback(MemberInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReload() {
		activity.requestLogs();
	}
}
