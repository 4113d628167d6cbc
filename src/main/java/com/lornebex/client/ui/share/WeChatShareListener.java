package com.lornebex.client.ui.share;

/**
 * 微信分享监听器
 */
public interface WeChatShareListener {
	
	/**
	 * 分享成功回调
	 */
	void onSuccess();
	/**
	 * 分享失败回调
	 */
	void onError(int errorCode);
	

}
