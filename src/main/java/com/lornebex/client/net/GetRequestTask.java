/*
 * Runs one GET request on a pool thread and reports the parsed result to the caller's Handler.
 * While a login is in progress, every action except login and regist is queued in
 * RequestManager.cacheDataList instead of being sent. A response whose R is -1 queues the request
 * and calls loginAndRetry, or, once retryCount has reached maxRetry, logs out to registration. An
 * R of -3 logs out to registration at once.
 */
package com.lornebex.client.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lornebex.client.util.LogUtil;

/**
 * 执行GET请求的任务
 */
class GetRequestTask implements Runnable {
	final RequestManager manager;

	/**
	 * 方法名
	 */
	final String action;

	/**
	 * 请求的URL
	 */
	final String url;

	/**
	 * 用于回调
	 */
	final Handler handler;

	/**
	 * @param manager
	 *            请求管理器
	 * @param action
	 *            方法名
	 * @param url
	 *            请求的URL
	 * @param handler
	 *            用于回调
	 */
	GetRequestTask(RequestManager manager, String action, String url,
			Handler handler) {
		this.manager = manager;
		this.action = action;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		LogUtil.logDebug("ThreadPool", Thread.currentThread().getName()
				+ " start");
		CacheRequestData requestData;
		// login and regist skip the queue, so they are still sent while isLogining is set.
		if (RequestManager.isLogining && !this.action.equals("login")
				&& !this.action.equals("regist")) {

			requestData = new CacheRequestData(action, handler, this.url);
			LogUtil.logInfo(manager.TAG, "get 缓存请求 : " + requestData.methodName);
			RequestManager.cacheDataList.add(requestData);
		} else {
			String result = HttpUtils.fetch(this.url);

			Bundle bundle = manager.parseResponse(result);
			String state = bundle.getString("R");

			if (state.equals("-1")) {

				// retryCount counts loginAndRetry calls since the last reset. With maxRetry 5, the
				// first five -1 responses each start a login and the sixth goes to registration.
				if (RequestManager.retryCount < manager.maxRetry) {
					// 未登录，缓存该请求
					requestData = new CacheRequestData(action, handler, this.url);
					LogUtil.logInfo(manager.TAG, "get 缓存请求 : " + requestData.methodName);

					RequestManager.cacheDataList.add(requestData);
					// 登录后重新请求
					state = manager.loginAndRetry(action);
				} else {
					// 超过了最大尝试次数，直接跳转至注册
					state = "-3";
					RequestManager.logoutToRegist();
				}
			} else if (state.equals("-3")) {
				state = "-3";
				RequestManager.logoutToRegist();
			}

			LogUtil.logInfo(manager.TAG, action +"返回结果:"+ state + "   handler =  "
					+ handler + "    reNum  " + RequestManager.retryCount);

			// 回调
			if (handler != null) {
				// 获取消息对象
				Message threadMessage = handler.obtainMessage();
				// 将任务名放进bundle里
				bundle.putString("methodName", action);

				bundle.putString("R", state);
				LogUtil.logInfo(manager.TAG, "methodName:" + action + "   bundle = "
						+ bundle);
				// -4 is what loginAndRetry returns. No message is sent then, because the queued
				// copy of this request keeps the same handler and reports when
				// resendCachedRequests submits it again.
				if (!state.equals("-4")) {
					// 将bundle放在消息对象中
					threadMessage.setData(bundle);
					// 发送消息对象
					handler.sendMessage(threadMessage);
				}
			}
		}

		LogUtil.logDebug("ThreadPool", Thread.currentThread().getName()
				+ " finish");
	}
}
