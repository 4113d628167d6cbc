/*
 * Drives a payment screen. After the activity is created, it registers the WeChat result receiver,
 * fills payLog with device and account details, and asks the server for the pay ways; the reply is
 * parsed and handed to onPayWaysLoaded. handlePayOrder reads an order and starts Alipay through
 * AlipayTask, WeChat through the registered API, or UnionPay through a message to payHandler.
 * AlipayTask, WxResultReceiver and PayMessageHandler read and write payResult, payLog, payActivity
 * and payHandler directly. onCreate must run before onActivityCreated, and both before any pay
 * call.
 */
package com.lornebex.client.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lornebex.client.R;
import com.lornebex.client.report.OperationLogger;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.PayResultBean;
import com.lornebex.client.bean.PayWayBean;
import com.lornebex.client.dbbean.LogBean;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.AppVersionUtil;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.util.WifiUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for screens that start an Alipay, WeChat or UnionPay payment. Every SDK result is routed
 * through payHandler, so subclasses get onPayResult or onPayFailed on the handler's thread.
 */
public abstract class BasePayFragment extends BaseFragment implements PayCallback {
	/**
	 * Comma-separated channel list sent as pay_code when asking the server for pay ways.
	 */
	private final static String PAY_WAY_CODES = "alipay,unionpay,weixin";
	private final String logTag = "BasePayFragment";
	private final static int RESULT_NONE = -1;
	private final static int MSG_ALIPAY_RESULT = 1;
	private final static int MSG_ALIPAY_ERROR = 2;
	private final static int MSG_WEIXIN_RESULT = 4;
	private final static int MSG_UNIONPAY_START = 3;
	private final static int MSG_PAY_ERROR = 2;
	private IWXAPI wxApi;
	/**
	 * Created in onActivityCreated and reused for every payment; PayMessageHandler writes the
	 * Alipay message or WeChat code into it before calling back.
	 */
	PayResultBean payResult;
	private ArrayList<PayWayBean> payWays;
	/**
	 * One log record per screen: handlePayOrder sets the order code and channel, the SDK paths add
	 * result text, and uploadPayLog stores it.
	 */
	LogBean payLog;
	Activity payActivity;

	ProgressDialog progressDialog = null;

	private BroadcastReceiver wxReceiver = new WxResultReceiver(this);
	/**
	 * Handler(Callback) binds to the looper of the thread that constructs the fragment, and
	 * building it here means it exists before AlipayTask or the receiver post to it.
	 */
	Handler payHandler;
	private OperationLogger payLogStore;

	public BasePayFragment() {
		super();
		payHandler = new Handler(new PayMessageHandler(this));
	}

	/**
	 * optString returns an empty string for a missing key, so an incomplete order gives a request
	 * with empty fields instead of an exception.
	 */
	private PayReq buildWxPayReq(JSONObject jsonObject) {
		PayReq req = new PayReq();
		req.appId = jsonObject.optString("appid");
		req.timeStamp = jsonObject.optString("timestamp");
		req.partnerId = jsonObject.optString("partnerid");
		req.prepayId = jsonObject.optString("prepayid");
		req.nonceStr = jsonObject.optString("noncestr");
		req.packageValue = jsonObject.optString("package");
		req.sign = jsonObject.optString("sign");
		LogUtil.logDebug(logTag, "weixin PayReq :" + jsonObject.toString());
		return req;
	}

	/**
	 * The reply comes back through onRequestSuccess under the same method name, which routes it to
	 * parsePayWays; onRetryRequests resends it.
	 */
	private void requestPayWays() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pay_code", PAY_WAY_CODES);
		params.put("isnewpay", "1");
		request("get_payment_list", params, true);
	}

	/**
	 * The log is always saved locally; all stored logs are uploaded only when WifiUtils reports a
	 * network.
	 */
	final void uploadPayLog() {
		payLogStore.saveLog(payLog);
		if (WifiUtils.hasNetwork(payActivity))
			payLogStore.uploadAllLogs();
	}

	/**
	 * Reads the value under get_payment_list as text and lets JsonUtil build the list with the
	 * PayWayListType token. A JSON error shows the operation_fail toast, a cast error is only
	 * logged, and onPayWaysLoaded runs only on success.
	 */
	private void parsePayWays(String response) {
		try {
			JSONObject jobj = new JSONObject(response);
			PayWayListType type = new PayWayListType(this);
			payWays = (ArrayList<PayWayBean>) JsonUtil.fromJson(
					jobj.getString("get_payment_list"), type.getType());
			onPayWaysLoaded(payWays);
		} catch (JSONException e) {
			LogUtil.logError(logTag, e);
			e.printStackTrace();
			LogUtil.logVerbose(getClass().getSimpleName(), "解析支付方式列表失败");
			ToastUtil.show(payActivity, R.string.operation_fail);
		} catch (ClassCastException cce) {
			LogUtil.logError(logTag, cce);
			cce.printStackTrace();
			LogUtil.logVerbose(getClass().getSimpleName(), "类型转换错误");
		}
	}

	@Override
	public void onRequestSuccess(String methodName, String data) {
		// Replies for any other method are ignored here.
		if (methodName.equals("get_payment_list"))
			parsePayWays(data);
	}

	@Override
	public void onRetryRequests(Collection<String> methods) {
		if (methods.contains("get_payment_list")) {
			requestPayWays();
		}
	}

	/**
	 * Each failed check ends with a toast and sends nothing. A sent request reports back through
	 * the wx_pay_action broadcast, which WxResultReceiver turns into message 4.
	 */
	protected void payByWeixin(JSONObject jsonObject) {
		if (!wxApi.isWXAppInstalled())
			ToastUtil.show(payActivity, R.string.wechat_no_install);
		else if (!wxApi.isWXAppSupportAPI())
			ToastUtil.show(payActivity, R.string.wechat_no_support);
		else 
			wxApi.sendReq(buildWxPayReq(jsonObject));
	}

	/**
	 * The launch is posted to payHandler rather than started here. A null or empty serial stops with
	 * a toast.
	 */
	protected void payByUnionpay(String sn) {
		if (sn==null||sn.length() == 0) {
			ToastUtil.show(payActivity, R.string.operation_fail);
			return;
		}
		Message msg = payHandler.obtainMessage();
		msg.obj = sn;
		msg.what = MSG_UNIONPAY_START;
		payHandler.sendMessage(msg);
	}

	/**
	 * orderInfo must be a JSON object holding, under key, an object with pay_code and code. For
	 * example, {"order":{"pay_code":"alipay","code":"X"}} with key "order" calls payByAlipay("X").
	 * A missing key does nothing, and an unknown pay_code only records the log fields. For weixin,
	 * code must itself be an object.
	 */
	protected void handlePayOrder(String orderInfo, String key) {

		try {
			JSONObject jobj = new JSONObject(orderInfo);
			if (jobj.has(key)) {
				jobj = jobj.getJSONObject(key);
				String payCode = jobj.getString("pay_code");
				String tradeSn = jobj.getString("code");
				payLog.setReqData(tradeSn);
				payLog.setOperation(payCode);
				if (payCode.equals("account")) {
					// account payments need no third-party SDK call
				} else if (payCode.equals("alipay")) {
					payByAlipay(tradeSn);
				} else if (payCode.equals("weixin")) {
					payByWeixin(jobj.getJSONObject("code"));
				}
				else if (payCode.equals("unionpay")) {
					payByUnionpay(tradeSn);
				}
			}
		} catch (JSONException e) {
			LogUtil.logError(logTag, e);
			e.printStackTrace();
			// Any missing or mistyped field lands here and shows the operation_fail toast.
			ToastUtil.show(payActivity, R.string.operation_fail);
		}
	}

	/**
	 * The result of the SDK call returns as payHandler message 1.
	 */
	protected void payByAlipay(String payInfo) {
		RequestManager.executor.execute(new AlipayTask(this, payInfo));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registering right after creation makes wxApi ready before any payByWeixin call.
		wxApi = WXAPIFactory.createWXAPI(payActivity, "WX_APP_ID_PLACEHOLDER");
		wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
		payResult = new PayResultBean();
		// 微信支付接收返回的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("wx_pay_action");
		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
		// other apps do not reach it; older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			payActivity.registerReceiver(wxReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			payActivity.registerReceiver(wxReceiver, filter);
		}
		payWays = new ArrayList<PayWayBean>();
		payLog = new LogBean();
		payLogStore = new OperationLogger(payActivity);
		payLog.setMac(DeviceUtil.getMacAddress(activity));
		payLog.setSmac(WifiUtils.getBssid(activity));
		payLog.setMobile(LoginInfoBean.getInstance(activity).getMobile());
		payLog.setVersionCode(AppVersionUtil.getVersionCode(activity));
		payLogStore = new OperationLogger(activity);
		// Requested last, so the reply path finds payWays, payLog and payLogStore already set.
		requestPayWays();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onActivityCreated and all pay paths use payActivity, so they rely on onCreate running
		// first.
		payActivity = getActivity();
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver added in onActivityCreated; unregisterReceiver throws for a
		// receiver that was never registered, so that callback must have run.
		payActivity.unregisterReceiver(wxReceiver);
		super.onDestroy();
	}

}
