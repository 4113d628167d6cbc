/*
 * Runs one POST request on a pool thread with the same flow as the GET task. The request is queued
 * while a login is running and sent otherwise. An R of -1 leads to a login and retry, or to
 * registration once retryCount has reached maxRetry, and an R of -3 leads to registration. The
 * parsed Bundle is posted to the Handler unless the state is -4.
 */
package com.lornebex.client.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lornebex.client.util.LogUtil;

import java.util.List;

/**
 * 执行POST请求的任务
 */
class PostRequestTask implements Runnable {
	final RequestManager manager;

	/**
	 * 方法名
	 */
	final String action;

	/**
	 * The same list object is stored in CacheRequestData, and resendCachedRequests later edits its
	 * entries in place before resending it.
	 */
	final List params;

	final Handler handler;

	/**
	 * @param manager
	 *            请求管理器
	 * @param action
	 *            方法名
	 * @param params
	 *            请求参数
	 * @param handler
	 *            用于回调
	 */
	PostRequestTask(RequestManager manager, String action, List params,
			Handler handler) {
		this.manager = manager;
		this.action = action;
		this.params = params;
		this.handler = handler;
	}

	@Override
	public void run() {
		
		Log.d("ThreadPool",Thread.currentThread().getName() + " start");
		CacheRequestData requestData;
		if (RequestManager.isLogining && !action.equals("login")
				&& !action.equals("regist")) {
			requestData = new CacheRequestData(action, handler, params);
			LogUtil.logInfo(manager.TAG, "post 缓存请求 : " + requestData.methodName);
			RequestManager.cacheDataList.add(requestData);
		} else {
			String result = HttpUtils.post(action, params);
			Bundle bundle = manager.parseResponse(result);
			String state = bundle.getString("R");

			if (state.equals("-1")) {
				if (RequestManager.retryCount < manager.maxRetry) {
					// 未登录，缓存该请求
					requestData = new CacheRequestData(action, handler, params);
					LogUtil.logInfo(manager.TAG, "post 缓存请求 : " + requestData.methodName);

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

			LogUtil.logInfo(manager.TAG, action+"返回结果:" + state + "   handler =  " + handler);

			// 回调
			if (handler != null) {
				//获取消息对象
				Message threadMessage = handler.obtainMessage();
				//将任务名放进bundle里
				bundle.putString("methodName", action);

				bundle.putString("R", state);
				LogUtil.logInfo(manager.TAG, "methodName:" + action + "    bundle = "
						+ bundle);
				// The -4 from loginAndRetry skips the callback. The queued copy keeps this handler
				// and reports its result when it is resent.
				if (!state.equals("-4")) {
					// 将bundle放在消息对象中
					threadMessage.setData(bundle);
					// 发送消息对象
					handler.sendMessage(threadMessage);
				}

			}
		}

		Log.d("ThreadPool", Thread.currentThread().getName() + " finish");
	}
}
