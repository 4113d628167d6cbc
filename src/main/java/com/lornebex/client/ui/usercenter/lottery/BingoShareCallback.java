/*
 * Receives share taps from the win dialog and forwards them to the activity held by the given
 * RotateListener.
 */
package com.lornebex.client.ui.usercenter.lottery;

import com.lornebex.client.ui.share.ShareStateListener;

/**
 * Win-dialog share buttons with type 1: wechat reaches onShareWeChat, wx_friend onShareWxFriend,
 * sina onShareSina.
 */
class BingoShareCallback implements ShareStateListener {

	/**
	 * Read only for its activity field, so this callback and the listener act on the same
	 * LotteryActivity.
	 */
	final RotateListener outer;

	BingoShareCallback(RotateListener outer) {
		this.outer = outer;
	}

	@Override
	public void onShareWeChat() {
		outer.activity.requestRewardShare(true, "wx", 1);
	}

	@Override
	public void onShareWxFriend() {
		outer.activity.requestRewardShare(true, "friend", 1);
	}

	@Override
	public void onShareSina() {
		outer.activity.requestRewardShare(true, "sina", 1);
	}
}
