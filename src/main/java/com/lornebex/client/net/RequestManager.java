/*
 * Dispatches every request. Callers build GET URLs or POST parameter lists carrying the tokens
 * from LoginInfoBean, and each request runs as a task on a shared cached thread pool. The tasks
 * and this class share static state (isLogining, retryCount and cacheDataList), which holds
 * requests back during a login so that resendCachedRequests can replay them later. parseResponse
 * turns the raw response into a Bundle whose R value drives each task's choice between a callback,
 * a login or a logout. The static logout methods use the stored Context, so getInstance or
 * setContext must have run first.
 */
package com.lornebex.client.net;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.config.ApiConstants;
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.ui.login.LoginActivity;
import com.lornebex.client.ui.login.LoginManager;
import com.lornebex.client.ui.login.RegistActivity;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理请求
 */
@SuppressWarnings("unchecked")
public class RequestManager {
	/**
	 * A cached pool creates threads on demand and reuses idle ones, so the number of requests
	 * running at once has no fixed limit.
	 */
	public static ExecutorService executor;

	private static final ThreadFactory threadFactory = new NamedThreadFactory();

	static {
		// 初始化线程池
		executor = Executors.newCachedThreadPool(threadFactory);
	}

	private static volatile RequestManager instance = null;

	private static Context context = null;

	final String TAG = RequestManager.class.getSimpleName();

	/**
	 * 请求失败重连次数
	 */
	final int maxRetry = 5;

	private LoginInfoBean loginInfo;

	/**
	 * Incremented in loginAndRetry and set back to zero by resetLoginState.
	 */
	static int retryCount = 0;

	/**
	 * The synchronized wrapper makes single add and remove calls atomic. Iterating over it needs
	 * the list's own lock, so resendCachedRequests copies it first.
	 */
	public static List<CacheRequestData> cacheDataList = Collections
			.synchronizedList(new ArrayList<CacheRequestData>());

	/**
	 * True from the start of loginAndRetry until a login callback or a logout resets it. While it
	 * is set, the tasks queue requests instead of sending them.
	 */
	public static volatile boolean isLogining = false;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		RequestManager.context = context;
	}

	/**
	 * 跳转至登录界面，并清除所有请求以及缓存
	 * 
	 * @param mobile
	 *            手机号
	 */
	public static void logoutToLogin(String mobile) {
		// The queue is cleared first, so no cached request is replayed after the logout.
		cacheDataList.clear();

		resetLoginState();

		MyApplication.getInstance().clearLoginState();
		context.sendBroadcast(new Intent("com.lornebex.client.nologin"));
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("hasPwd", "true");
		intent.putExtra("mobile", mobile);

		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);// 如果该activity已经位于栈顶，则不重新创建
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 从非Activity的Context启动需要新的task
		context.startActivity(intent);
	}

	/**
	 * 跳转至注册第一步，并清除所有请求以及缓存
	 */
	public static void logoutToRegist() {
		cacheDataList.clear();

		resetLoginState();

		MyApplication.getInstance().clearLoginState();
		context.sendBroadcast(new Intent("com.lornebex.client.nologin"));
		Intent intent = new Intent(context, RegistActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);// 如果该activity已经位于栈顶，则不重新创建
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 从非Activity的Context启动需要新的task
		intent.putExtra("source", "true");
		context.startActivity(intent);
	}

	/**
	 * The stored Context is replaced on every call, even when the instance already exists. The
	 * last caller's Context is therefore the one later used for broadcasts and for starting
	 * activities.
	 */
	public static RequestManager getInstance(Context context) {
		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null) {
					instance = new RequestManager(context);
				}
			}
		}
		RequestManager.context = context;
		return instance;
	}

	private RequestManager(Context context) {
		RequestManager.context = context;
		loginInfo = LoginInfoBean.getInstance(context);
	}

	/**
	 * 登录并且重新请求动作，阻塞在当前线程的消息循环中
	 * 
	 * @param action
	 *            方法名
	 * @return 固定返回"-4"
	 */
	final String loginAndRetry(String action) {
		isLogining = true;

		// Looper.prepare attaches a message queue to this pool thread. Looper.loop below then
		// keeps the thread busy processing it until the looper quits, and only then is -4
		// returned.
		Looper.prepare();

		LoginManager loginManager = new LoginManager(context);

		String type = "";
		// 判断本机号码是否与登录的手机号一致
		String phoneNum = DeviceUtil.getPhoneNumber(context);
		// Type 0 is chosen only when the device number has at least 11 characters and equals the
		// stored mobile. A missing number or a 10-digit one gives type 1.
		if (phoneNum != null && phoneNum.length() >= 11
				&& phoneNum.equals(loginInfo.getMobile())) {
			type = "0";
		} else {
			type = "1";
			loginInfo.getMobile();
		}

		loginManager.setCallback(new LoginCallback(this, action));

		loginManager.dispatchLogin(type);

		LogUtil.logInfo(TAG, context.getString(R.string.login_again));

		retryCount++;

		Looper.loop();

		return "-4";
	}

	/**
	 * 重新请求缓存队列中的内容
	 */
	final synchronized void resendCachedRequests() {
		// copy一份
		List<CacheRequestData> tmpList = new ArrayList<CacheRequestData>();
		// Works on a copy, so the loop can remove entries from cacheDataList while tasks add new
		// ones.
		tmpList.addAll(cacheDataList);

		for (CacheRequestData requestData : tmpList) {

			// Stops as soon as another login begins, leaving the remaining entries queued for that
			// login's callback.
			if (isLogining)
				break;

			String url = "";
			LogUtil.logInfo(TAG, "loginSucceed()"
					+ context.getString(R.string.call_back) + "  " + requestData.methodName);

			if (requestData.type == CacheRequestData.TYPE_GET) {
				url = requestData.url;

				String utoken = "U=" + loginInfo.getToken();
				// Rewrites the tokens already in the URL. For example, "...&U=old1&B=old2&A=x"
				// becomes "...&U=" plus the current token, then "&B=" plus the current btoken,
				// then "&A=x".
				url = url.replaceAll("U=[0-9A-Za-z]+", utoken);

				String btoken = "B=" + loginInfo.getBtoken();
				url = url.replaceAll("B=[0-9A-Za-z]+", btoken);

				submitGet(requestData.methodName, requestData.handler, url);

			} else if (requestData.type == CacheRequestData.TYPE_POST) {

				// 此处假定params.get(0)是U的token，params.get(1)是B的token
				requestData.params.remove(0);
				requestData.params.add(0, new BasicNameValuePair("U", loginInfo
						.getToken()));

				requestData.params.remove(1);
				requestData.params.add(0, new BasicNameValuePair("B", loginInfo
						.getBtoken()));

				submitPost(requestData.methodName, requestData.handler,
						requestData.params);
			}

			// Removed only after it has been resubmitted. If another login has started, the new
			// task may queue a fresh copy of the request.
			if (cacheDataList.contains(requestData)) {
				cacheDataList.remove(requestData);
			}

			SystemClock.sleep(100);
		}
	}

	/**
	 * 登录重试的状态清零
	 */
	static void resetLoginState() {
		retryCount = 0;
		isLogining = false;
	}

	/**
	 * 发送get请求
	 * 
	 * @param action
	 *            方法名
	 * @param handler
	 *            调用该方法的处理类
	 * @param url
	 *            请求地址
	 */
	protected void submitGet(String action, Handler handler, String url) {
		executor.execute(new GetRequestTask(this, action, url, handler));
	}

	/**
	 * 发送post请求
	 * 
	 * @param action
	 *            方法名
	 * @param handler
	 *            调用该方法的处理类
	 * @param params
	 *            请求参数
	 */
	protected void submitPost(String action, Handler handler,
			List<NameValuePair> params) {
		executor.execute(new PostRequestTask(this, action, params, handler));
	}

	/**
	 * 发送get请求
	 * 
	 * @param action
	 *            方法名
	 * @param handler
	 *            调用该方法的处理类
	 * @param params
	 *            请求参数
	 */
	public void requestGet(String action, Handler handler,
			Map<String, String> params) {
		System.gc();
		StringBuilder makeUrl = new StringBuilder();
		makeUrl.append(ServerConfig.getServerUrl());
		makeUrl.append("?");
		makeUrl.append("T");
		makeUrl.append("=");
		makeUrl.append("ANDROID");
		makeUrl.append("&");
		makeUrl.append("V");
		makeUrl.append("=");
		makeUrl.append("30");
		makeUrl.append("&");
		makeUrl.append("U");
		makeUrl.append("=");
		makeUrl.append(loginInfo.getToken());
		makeUrl.append("&");
		makeUrl.append("B");
		makeUrl.append("=");
		makeUrl.append(loginInfo.getBtoken());
		makeUrl.append("&");
		makeUrl.append("A");
		makeUrl.append("=");
		makeUrl.append(action);
		// Keys and values are appended as given, without URL encoding, in the map's iteration
		// order.
		if (params != null && params.size() > 0) {
			for (String key : params.keySet()) {
				makeUrl.append("&");
				makeUrl.append(key);
				makeUrl.append("=");
				makeUrl.append(params.get(key));
			}
		}
		String url = makeUrl.toString();
		submitGet(action, handler, url);
	}

	/**
	 * 向指定的服务器地址发送请求（以GET方式提交）
	 * 
	 * @param action
	 *            方法名
	 * @param serverUrl
	 *            服务器地址
	 * @param handler
	 *            调用该方法的处理类
	 * @param params
	 *            请求参数
	 */
	public void requestPost(String action, String serverUrl, Handler handler,
			Map<String, String> params) {
		StringBuilder makeUrl = new StringBuilder();
		makeUrl.append(serverUrl);
		makeUrl.append("?");
		makeUrl.append("T");
		makeUrl.append("=");
		makeUrl.append("ANDROID");
		makeUrl.append("&");
		makeUrl.append("V");
		makeUrl.append("=");
		makeUrl.append("30");
		makeUrl.append("&");
		makeUrl.append("U");
		makeUrl.append("=");
		makeUrl.append(loginInfo.getToken());
		makeUrl.append("&");
		makeUrl.append("B");
		makeUrl.append("=");
		makeUrl.append(loginInfo.getBtoken());
		makeUrl.append("&");
		makeUrl.append("A");
		makeUrl.append("=");
		makeUrl.append(action);
		if (params != null && params.size() > 0) {
			for (String key : params.keySet()) {
				makeUrl.append("&");
				makeUrl.append(key);
				makeUrl.append("=");
				makeUrl.append(params.get(key));
			}
		}
		String url = makeUrl.toString();
		submitGet(action, handler, url);
	}

	/**
	 * 解析服务器返回的内容
	 * 
	 * @param result
	 *            服务器返回的内容
	 * @return 包含R、M、D三项的Bundle
	 */
	public Bundle parseResponse(String result) {
		String R = "";
		String M = "";
		String D = "";
		// The special strings are checked before any JSON parsing. For example, "timeout" gives R
		// 0 with REQUEST_FAIL_TEXT.
		if (result.equals("timeout")) {
			R = "0";
			M = ApiConstants.REQUEST_FAIL_TEXT;
		} else if (result.equals("false")) {
			R = "-5"; // 网络异常
			M = ApiConstants.NETWORK_UNAVAILABLE_TEXT;
		} else if (result.contains("fail")) {
			R = "0";
			M = result.substring(4);
		} else {
			JSONObject jo = null;
			try {
				jo = new JSONObject(result);
			} catch (JSONException e) {

				// Non-JSON text is judged by keywords: "ok" or "success" anywhere, in any case,
				// gives R 1. A page containing !DOCTYPE is then forced back to R 0. In both cases
				// D keeps the raw text.
				if (result.toUpperCase(Locale.CHINESE).indexOf("OK") > -1
						|| result.toUpperCase(Locale.CHINESE).indexOf(
								"SUCCESS") > -1) {
					R = "1";
				} else {
					R = "0";
					M = ApiConstants.GET_DATA_FAIL_TEXT;
				}

				if (result.indexOf("!DOCTYPE") > -1) {
					R = "0";
					M = ApiConstants.GET_DATA_FAIL_TEXT;
				}

				D = result;
			}

			if (jo != null) {
				try {
					// A missing R defaults to "0", and a missing M or D defaults to the empty
					// string.
					R = jo.optString("R", "0");
					M = jo.optString("M", "");
					D = jo.optString("D", "");

					// Only an R of 0 is reinterpreted. NOLOGIN anywhere in the text gives -1,
					// which leads the tasks to a login and retry, and NOTLOGIN gives -3, which
					// leads to registration. NOLOGIN is tested first.
					if (R != null && R.equals("0")) {
						if (result.indexOf("NOLOGIN") > -1) {
							R = "-1";
						} else if (result.indexOf("NOTLOGIN") > -1) {
							R = "-3";
						}
					}
				} catch (Exception e) {
					R = "0";
					M = ApiConstants.GET_DATA_FAIL_TEXT;
				}
			}
		}
		LogUtil.logInfo(TAG, "makemessage  state : " + R);
		Bundle bundle = new Bundle();
		bundle.putString("R", R);
		bundle.putString("M", M);
		bundle.putString("D", D);
		return bundle;
	}

	public void postParams(String action, Handler handler,
			Map<String, String> params) {
		List<NameValuePair> nps = new ArrayList<NameValuePair>();
		// U and B are added as the first and second entries, the positions resendCachedRequests
		// edits.
		HttpUtils.addParam(nps, "U", loginInfo.getToken());
		HttpUtils.addParam(nps, "B", loginInfo.getBtoken());
		HttpUtils.addParam(nps, "T", "ANDROID");
		HttpUtils.addParam(nps, "V", "30");
		if (params != null && params.size() > 0) {
			for (String key : params.keySet()) {
				HttpUtils.addParam(nps, key, params.get(key));
			}
		}
		submitPost(action, handler, nps);
	}
}
