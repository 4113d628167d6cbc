package com.lornebex.client.ui.share;

/**
 * 分享结果监听器
 */
public interface ShareResultListener {
	
	/**
	 * 分享或者发送成功
	 */
	void onSuccess();
	
	/**
	 * 分享或发送失败
	 */
	void onFailure();
}
