package com.lornebex.client.widget;

/**
 * Hears how a CaptchaDialog's request ended: the reply's data on success, the server's message
 * otherwise.
 */
public interface OperationResultListener {

	void onOperationSucceed(String data);

	void onOperationFailed(String message);
}
