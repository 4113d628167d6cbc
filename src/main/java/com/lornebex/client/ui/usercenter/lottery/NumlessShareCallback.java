/*
 * Forwards the no-reward dialog's share taps to LotteryActivity.requestRewardShare as dialog
 * shares of type 0: onShareWeChat sends "wx", onShareWxFriend sends "friend", and onShareSina
 * sends "sina".
 */
package com.lornebex.client.ui.usercenter.lottery;

import com.lornebex.client.ui.share.ShareStateListener;

class NumlessShareCallback implements ShareStateListener {

	final LotteryActivity activity;

	NumlessShareCallback(LotteryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShareWeChat() {
		activity.requestRewardShare(true, "wx", 0);
	}

	@Override
	public void onShareWxFriend() {
		activity.requestRewardShare(true, "friend", 0);
	}

	@Override
	public void onShareSina() {
		activity.requestRewardShare(true, "sina", 0);
	}
}
