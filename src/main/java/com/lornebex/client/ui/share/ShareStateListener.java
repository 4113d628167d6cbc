package com.lornebex.client.ui.share;

/**
 * One callback for each share button of a share dialog: WeChat, WeChat friend and Sina Weibo.
 */
public interface ShareStateListener {
	void onShareWeChat();

	void onShareWxFriend();

	void onShareSina();
}
