package com.lornebex.client.ui.usercenter.account;

/**
 * 验证结果回调
 *
 */
public interface VerifyCallback {
	
	/**
	 * 验证成功
	 * @param message
	 */
	public void onSuccess(String message);
	
	/**
	 * 验证失败
	 * @param message
	 */
	public void onFailure(String message);
}
