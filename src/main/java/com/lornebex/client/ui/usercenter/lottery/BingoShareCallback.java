package com.lornebex.client.ui.usercenter.lottery;

import com.lornebex.client.ui.share.ShareStateListener;

/**
 * Win-dialog share buttons with type 1: wechat reaches onShareStarted, wx_friend onShareCancelled,
 * sina onShareFinished.
 */
class BingoShareCallback implements ShareStateListener {

	final RotateListener outer;

	BingoShareCallback(RotateListener outer) {
		this.outer = outer;
	}

	@Override
	public void onShareStarted() {
		outer.activity.requestRewardShare(true, "wx", 1);
	}

	@Override
	public void onShareCancelled() {
		outer.activity.requestRewardShare(true, "friend", 1);
	}

	@Override
	public void onShareFinished() {
		outer.activity.requestRewardShare(true, "sina", 1);
	}
}
