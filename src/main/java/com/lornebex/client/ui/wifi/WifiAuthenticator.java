/*
 * Runs the two-step Wi-Fi portal login. First, authenticate checks that Wi-Fi is up and, on the
 * shared executor, AuthStarter checks the router and calls requestGatewayKey. The server reply
 * comes back through AuthHandler into handleAuthMessage, which stores the gateway and time keys
 * and the current merchant, then calls requestLogin against the gateway's own address. That reply
 * also arrives in handleAuthMessage. Each step is retried once while Wi-Fi stays connected.
 * Results go to the AuthCallback, into WifiAuthState.state (1 on login success, 2 on failure or
 * cancel in most branches), and out as a WifiAuthChange broadcast. The static authInProgress flag
 * blocks a second concurrent run.
 */
package com.lornebex.client.ui.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.MerchantInfoBean;
import com.lornebex.client.dbbean.MerchantModel;
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.EventReporter;
import com.lornebex.client.util.LoadingOverlay;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.MerchantHelper;
import com.lornebex.client.util.RegexUtils;
import com.lornebex.client.util.WifiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WIFI认证启动器
 */
public class WifiAuthenticator {
	
	static final String logTag = WifiAuthenticator.class.getSimpleName();
	
	/**
	 * Holds the same combined method name that requestGatewayKey uses as its request key and
	 * handleAuthMessage matches on.
	 */
	final private String authMethods;

	/**
	 * One counter shared by both steps. It is reset to 0 when the gateway key arrives, so the
	 * login step gets its own single retry.
	 */
	private int retryCount = 0;
	
	Context context;
	
	/**
	 * Receives both server replies, so they are handled on this handler's thread and not on the
	 * executor thread.
	 */
	Handler handler;
	
	AuthCallback listener;

	// 用于登录认证的哈希密钥
	private String gatewayKey;
	
	// 与{@link WifiAuthenticator#gatewayKey}联合使用
	private String timeKey;

	/**
	 * Static, so it is shared by all instances. Every terminal branch in this class sets it back
	 * to false.
	 */
	static boolean authInProgress = false;
	
	public WifiAuthenticator(Context aContext,AuthCallback aListener){
		this.authMethods = "get_gateway_key,get_bui_info";
		this.gatewayKey = "";
		this.timeKey = "";
		this.context = aContext;
		this.listener = aListener;
		// A no-argument Handler binds to the Looper of the constructing thread, so the constructor
		// must run on a thread that has one, such as the UI thread.
		this.handler = new AuthHandler(this);
	}
	
	/**
	 * Keys that are missing become an empty string or 0. A bui_bookings value that is present but
	 * not an int throws JSONException.
	 */
	private MerchantModel parseMerchant(JSONObject bui) throws JSONException
	{
		MerchantModel merchant = new MerchantModel();
		merchant.setAddress(bui.has("bui_address") ? bui.getString("bui_address") : "");
		merchant.setBusID(bui.has("bus_id") ? bui.getString("bus_id") : "");
		merchant.setBuiID(bui.has("bui_id") ? bui.getString("bui_id") : "");
		merchant.setLat(bui.has("bui_lat") ? bui.getString("bui_lat") : "");
		merchant.setLot(bui.has("bui_lot") ? bui.getString("bui_lot") : "");
		merchant.setName(bui.has("bui_name") ? bui.getString("bui_name") : "");
		merchant.setNetAddr(bui.has("bui_http") ? bui.getString("bui_http") : "");
		merchant.setPhone(bui.has("bui_call") ? bui.getString("bui_call") : "");
		merchant.setPicUrl(bui.has("bui_img") ? bui.getString("bui_img") : "");
		merchant.setZipCode(bui.has("bui_area") ? bui.getString("bui_area") : "");
		merchant.setIndent(bui.has("bui_indent") ? bui.getString("bui_indent") : "");
		merchant.setBuiSeatReserve(bui.has("bui_bookings") ? bui.getInt("bui_bookings") : 0);
		merchant.setItem_length(bui.optInt("item_length", 0));
		merchant.setBuiConsume(bui.optString("bui_consume", ""));
		merchant.setIsbranch(bui.optInt("isbranch", 0));
		merchant.setBuiBroadcast(bui.optString("bui_broadcast", ""));
		merchant.setBuiDiscountInfo(bui.optString("bui_discount_info", ""));
		merchant.setBuiIsPay(bui.optInt("bui_ispay", 0));
		return merchant;
	}
	
	/**
	 * 启动WIFI认证程序
	 */
	public static void start(Activity aContext){
		startWithCallback(aContext, null);
	}
	
	/**
	 * 启动WIFI认证程序
	 */
	public static void startWithCallback(Activity aContext, LoadingOverlay loadingPb){
		// Each call builds a new authenticator. Overlap between calls is blocked only by the
		// static authInProgress flag.
		WifiAuthenticator authenticator = new WifiAuthenticator(aContext,new AuthResultHandler(aContext, loadingPb));
		authenticator.authenticate();
	}
	
	/**
	 * Handles only bundles that carry methodName, R, D and M. R is the result code, D is the JSON
	 * payload and M is the server message. Success paths and retry paths return early. The other
	 * paths fall through to the dev-server failure report at the end.
	 */
	void handleAuthMessage(Message msg){
		Bundle bundle = msg.getData();
		if(bundle!=null&&bundle.containsKey("methodName")
				&&bundle.containsKey("R")&&bundle.containsKey("D")
				&&bundle.containsKey("M")){
			String methodName = bundle.getString("methodName");
			String jsonData = bundle.getString("D");
			String message = bundle.getString("M");
			String result = bundle.getString("R");
			// This string must match the request name passed to requestGet in requestGatewayKey.
			if(methodName.equals("get_gateway_key,get_bui_info")){
				if(result.equals("1")){
					try {
						LogUtil.logInfo(logTag, "获取商家key，状态：成功。");
						
						JSONObject data = new JSONObject(jsonData);
						// A missing get_gateway_key object, gateway_key or time_key throws here
						// and goes to the failure branch below.
						JSONObject gateway = data.getJSONObject("get_gateway_key");
						// 密钥是登录网关的关键
						gatewayKey = gateway.getString("gateway_key");
						timeKey = gateway.getString("time_key");
						// 初始化商家对象
						MerchantModel currentMerchant = MerchantHelper.parseMerchantInfo(data.toString());
						MyApplication.setCurrentMerchant(currentMerchant);
						MerchantInfoBean.getInstance().setBuiId(currentMerchant.getBuiID());
						// Resetting here gives the login its own retry. For example: key fails (0
						// becomes 1, retry), key succeeds (back to 0), login fails (0 becomes 1,
						// retry), login fails again, and the run ends in failure.
						retryCount = 0;
						EventReporter.reportEvent(context, "成功", message, "get_gateway_key");
						// 发起登录认证请求
						requestLogin(gatewayKey, timeKey);
						return;
					} catch (JSONException e) {
						// The message is replaced so that the failure report below carries this
						// text.
						message = MyApplication.getAppContext().getString(R.string.get_mer_key_success_data_error);
						e.printStackTrace();
						LogUtil.logInfo(logTag, MyApplication.getAppContext().getString(R.string.get_mer_key_success_json_error));
						
						authInProgress = false;
						if (listener !=null) {
							listener.onAuthFailure();
						}
						WifiAuthState.state = 2;
						context.sendBroadcast(new Intent("com.lornebex.client.broadcasts.WifiAuthChange").putExtra("status", 2));
					}
				}else{
					// Retries only once, and only while Wi-Fi is still connected. Otherwise the
					// run ends.
					if (retryCount == 0 && WifiUtils.isWifiConnected(context)) {
						retryCount++;
						requestGatewayKey();
						return;
					} else {
						authInProgress = false;

						// A result of -3 is reported as a cancel, not a failure.
						if(result.equals("-3")){
							if(listener!=null){
								LogUtil.logInfo(logTag, "获取商家key，状态：失败。原因：进行特殊处理");
								listener.onAuthCancel();
							}
							WifiAuthState.state = 2;
							context.sendBroadcast(new Intent("com.lornebex.client.broadcasts.WifiAuthChange").putExtra("status", 2));
						} else {
							if(listener!=null){
								listener.onAuthFailure();
								LogUtil.logInfo(logTag, "获取商家key，状态：失败。原因：进行特殊处理");
							}
							WifiAuthState.state = 2;
							context.sendBroadcast(new Intent("com.lornebex.client.broadcasts.WifiAuthChange").putExtra("status", 2));
						}
					}
				}
			}else if(methodName.equals("wifirz")){
				if(result.equals("1")){
					// wifi登录成功
					authInProgress = false;
					// 成功后调用
					if(listener!=null){
						LogUtil.logInfo(logTag, "认证成功，进行监听回调");
						listener.onAuthSuccess();
						// The success state and its broadcast happen only when a listener is
						// present.
						WifiAuthState.state = 1;
						context.sendBroadcast(new Intent("com.lornebex.client.broadcasts.WifiAuthChange").putExtra("status", 1));
					}
					EventReporter.reportEvent(context, "成功", message, "wifirz");
					return;
				}else{
					if(retryCount == 0 && WifiUtils.isWifiConnected(context)){
						retryCount++;
						requestLogin(gatewayKey, timeKey);
						return;
					}
					else{
						// After the login retry is used up, this branch clears the flag and
						// notifies the listener but sets no state and sends no broadcast.
						authInProgress = false;
						if(listener!=null){
							LogUtil.logInfo(logTag, MyApplication.getAppContext().getString(R.string.get_mer_key_fail_back));
							listener.onAuthFailure();
						}
					}
				}
			}

			// Reached only after a retry has been used (retryCount is not 0), and only on the dev
			// server while Wi-Fi is connected.
			if (ServerConfig.isDevServer() && WifiUtils.isWifiConnected(context) && retryCount != 0) {
				if ("get_gateway_key,get_bui_info".equals(methodName)) {
					EventReporter.reportEvent(context, "失败", message, "get_gateway_key");
				}else if ("wifirz".equals(methodName)) {
					EventReporter.reportEvent(context, "失败", message, "wifirz");
				}
			}
		}
	}

	/**
	 * 
	 * 发起登录请求
	 * @param gatewayKey 登录网关的关键
	 * @param timeKey 登录网关的关键
	 */
	private void requestLogin(String gatewayKey, String timeKey) {
		// The rnd and key values come from the latest get_gateway_key reply, so this must run
		// after a successful key fetch.
		Map<String,String> params = new HashMap<String, String>();
		params.put("ip", DeviceUtil.getWifiIp(context));
		params.put("mac", DeviceUtil.getMacAddress(context));
		params.put("rnd", timeKey);
		params.put("key", gatewayKey);
		params.put("callback", "user");
		params.put("action", "login");
		params.put("username", "authuser");
		
		params.put("expired", "864000");
		// 网关IP地址
		String gateway = WifiUtils.getGatewayIp(context);
		// Posts to port 8000 on the current gateway IP. The reply is tagged wifirz for
		// handleAuthMessage.
		RequestManager.getInstance(context).requestPost("wifirz", "http://" + gateway + ":8000/wifirz.php", handler, params);
	}

	/**
	 * 开始认证
	 */
	public void authenticate(){
		// When a run is already active, the caller gets onAuthFailure and status 2 while the
		// active run carries on.
		if (!authInProgress) {
			
			authInProgress = true;
			
			if(WifiUtils.isWifiConnected(context)){
				// The router check and key request run off the calling thread on the shared
				// executor.
				RequestManager.executor.execute(new AuthStarter(this));
			} else {
				authInProgress = false;
				if(listener!=null){
					listener.onAuthFailure();
				}
				WifiAuthState.state = 2;
				context.sendBroadcast(new Intent("com.lornebex.client.broadcasts.WifiAuthChange").putExtra("status", 2));
			}
		} else {
			if (listener !=null) {
				listener.onAuthFailure();
			}
			WifiAuthState.state = 2;
			context.sendBroadcast(new Intent("com.lornebex.client.broadcasts.WifiAuthChange").putExtra("status", 2));
		}
	}


	/**
	 * 
	 * 请求网关登录密钥
	 */
	public void requestGatewayKey() {
		// Collects device, router, and locale details for the key request. The router fields are
		// read from MyApplication.routerInfo, so it must be filled in before this runs.
		LoginInfoBean loginInfo = LoginInfoBean.getInstance(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", loginInfo.getMobile());
		params.put("mac", DeviceUtil.getMacAddress(context));
		params.put("ip", DeviceUtil.getWifiIp(context));

		params.put("lanip", MyApplication.routerInfo.getLanip());
		params.put("smac", MyApplication.routerInfo.getSmac());
		params.put("wanip", MyApplication.routerInfo.getWanip());
		try {
			// If encoding fails, the url parameter is simply left out.
			params.put("url", URLEncoder.encode("http://www.portal.example", "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 用户操作系统信息
		String osVersion = Build.VERSION.RELEASE;
		String model = Build.MODEL;
		StringBuffer sb = new StringBuffer("ANDROID:");
		sb.append(osVersion+":"+model);
		// Spaces are replaced after joining. For example, release 9 and model Pixel 3 become
		// ANDROID:9:Pixel_3.
		params.put("n7bs", sb.toString().replace(" ", "_"));
		
		String id = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
		// The pattern takes the first run of digits and plus or minus signs. For a short name such
		// as GMT+08:00, that run is +08.
		params.put("n7tz", RegexUtils.findFirstGroup(id, "([\\d+-]+)"));
		
		params.put("n7cd", "");
		params.put("n7la", Locale.getDefault().getLanguage());
		
		DisplayMetrics dm = DeviceUtil.getDisplayMetrics(context);
		params.put("n7sw", dm.widthPixels + "");
		params.put("n7sh", dm.heightPixels + "");	
		params.put("pus_imei", DeviceUtil.getDeviceId(context));
		
		// 客户端版本号
		try {
			// If the package lookup fails, n7bv is left out of the request.
			int ver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			params.put("n7bv", ver + "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		RequestManager.getInstance(context).requestGet("get_gateway_key,get_bui_info", handler, params);
	}
}
