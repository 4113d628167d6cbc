/*
 * Base for payment screens that use Alipay, union pay or WeChat. onCreate registers the WeChat API
 * and result receiver, fills a pay log with device details and requests the payment list, which is
 * decoded and passed to onPayWaysLoaded. A subclass passes the server's order reply to
 * handlePayResponse, which starts the chosen payment. Alipay and WeChat results return through
 * payHandler, and union pay results through onActivityResult. Results end in onPayResult or
 * onPayFailed, with the pay log saved and uploaded by reportPayLog.
 */
package com.lornebex.client.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lornebex.client.R;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.PayResultBean;
import com.lornebex.client.bean.PayWayBean;
import com.lornebex.client.dbbean.LogBean;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.report.OperationLogger;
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

public abstract class BasePayActivity extends BaseActivity implements PayCallback {

    /**
     * One result bean per activity; each payment path fills it and passes it to onPayResult or
     * onPayFailed.
     */
    PayResultBean payResult;
    private ArrayList<PayWayBean> payWays;
    private IWXAPI wxApi;
    private final String logTag = "BasePayActivity";
    private BroadcastReceiver wxResultReceiver = new WxPayResultReceiver(this);
    /**
     * Device fields are set in onCreate, operation and order in handlePayResponse, and the result
     * by each payment path before reportPayLog.
     */
    LogBean payLog;
    private static final int MSG_ALIPAY_RESULT = 1;
    private static final int MSG_ALIPAY_ERROR = 2;
    private static final int MSG_UNIONPAY_START = 3;
    private static final int MSG_WECHAT_RESULT = 4;
    private static final String PAY_CODE_LIST = "alipay,unionpay,weixin";
    private static final int UNIONPAY_ERROR_CODE = -1;
    private static final int UNIONPAY_RETRY_CODE = 2;
    /**
     * Created along with the activity, so PayMessageCallback runs on the thread that constructed
     * it; AlipayRunnable, startUnionPay and WxPayResultReceiver all post to it.
     */
    Handler payHandler = new Handler(new PayMessageCallback(this));
    ProgressDialog progressDialog = null;

    private OperationLogger logManager;

    /**
     * Copies the fields of the weixin code object onto a PayReq; optString yields an empty string
     * for a missing key instead of throwing.
     */
    private PayReq buildPayReq(JSONObject json) {
        PayReq request = new PayReq();
        // 商家在微信开放平台申请的应用唯一标识,微信分配的公众账号ID
        request.appId = json.optString("appid");
        request.timeStamp = json.optString("timestamp");
        request.partnerId = json.optString("partnerid");
        // 预支付订单ID
        request.prepayId = json.optString("prepayid");
        // 随机字符串
        request.nonceStr = json.optString("noncestr");
        request.packageValue = json.optString("package");
        // 签名
        request.sign = json.optString("sign");

        LogUtil.logInfo("BasePayActivity", "weixin PayReq :" + json.toString());
        return request;
    }

    /**
     * The union pay outcome arrives as the pay_result extra. The log is reported first; then
     * success goes to onPayResult, fail and cancel go to onPayFailed, and any other value is only
     * logged and reported.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            String s = bundle.getString("pay_result");
            LogUtil.logInfo("BasePayActivity", "unionpay Code:" + s);
            payLog.setResult(s);
            reportPayLog();
            payResult.setsCode(s);
            if (s.equalsIgnoreCase("success")) {
                onPayResult("unionpay", payResult);
            } else if (s.equalsIgnoreCase("fail")) {
                onPayFailed("unionpay", payResult);
            } else if (s.equalsIgnoreCase("cancel")) {
                onPayFailed("unionpay", payResult);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // wxApi must be registered here before startWechatPay uses it; the result receiver
        // registered below is removed in onDestroy.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        payResult = new PayResultBean();
        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_pay_action");
        registerReceiver(wxResultReceiver, filter);
        payWays = new ArrayList<PayWayBean>();
        payLog = new LogBean();
        logManager = new OperationLogger(this);
        payLog.setMac(DeviceUtil.getMacAddress(this));
        payLog.setSmac(WifiUtils.getBssid(this));
        payLog.setMobile(LoginInfoBean.getInstance(this).getMobile());
        payLog.setVersionCode(AppVersionUtil.getVersionCode(this));
        // The payment list is requested at creation; its reply reaches onRequestSuccess.
        requestPayWays();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(wxResultReceiver);
        super.onDestroy();
    }

    private void requestPayWays() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pay_code", PAY_CODE_LIST);
        map.put("isnewpay", "1");
        requestData("get_payment_list", map, true);
    }

    /**
     * Always stores the entry locally through OperationLogger, and uploads all stored logs only
     * when WifiUtils reports a network.
     */
    void reportPayLog() {
        logManager.saveLog(payLog);
        if (WifiUtils.hasNetwork(this)) {
            logManager.uploadAllLogs();
        }
    }

    /**
     * Expects a root object whose get_payment_list key holds the list, decoded by Gson into
     * PayWayBean items through PayWayListToken. Bad JSON or a missing key shows operation_fail and
     * leaves payWays as it was.
     */
    private void parsePaymentList(String json) {
        JSONObject root;
        try {
            root = new JSONObject(json);
            String list = root.getString("get_payment_list");
            payWays = JsonUtil.fromJson(list, new PayWayListToken(this).getType());
            onPayWaysLoaded(payWays);
        } catch (JSONException e) {
            LogUtil.logError(logTag, e);
            e.printStackTrace();
            ToastUtil.show(this, R.string.operation_fail);
        }
    }

    @Override
    public void onRequestSuccess(String method, String result) {
        if (method.equals("get_payment_list")) {
            parsePaymentList(result);
        }
    }

    /**
     * Re-requests the list only when get_payment_list is among the methods to retry.
     */
    @Override
    public void onRetryRequests(Collection<String> methodList) {
        if (methodList.contains("get_payment_list")) {
            requestPayWays();
        }
    }

    /**
     * Reads root[payName] for pay_code and code. For example,
     * {"p":{"pay_code":"unionpay","code":"123"}} with payName "p" calls startUnionPay("123"). A
     * missing payName key returns quietly, pay_code "account" or an unknown value starts nothing,
     * and any exception shows operation_fail.
     */
    protected void handlePayResponse(String json, String payName) {
        try {
            JSONObject root = new JSONObject(json);
            if (!root.has(payName)) {
                return;
            }
            JSONObject subRoot = root.getJSONObject(payName);
            String payWay = subRoot.getString("pay_code");
            String orderNo = subRoot.getString("code");
            if (orderNo == null || orderNo.length() <= 0) {
                ToastUtil.show(BasePayActivity.this, "生成支付订单参数错误");
                return;
            }
            // Each first-time field, when present, is handed to payResult through setKeyValue in
            // its own single-entry map.
            if (subRoot.has("in_first_time")) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("in_first_time", subRoot.optString("in_first_time"));
                payResult.setKeyValue(map);
            }
            if (subRoot.has("order_first_time")) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("order_first_time", subRoot.optString("order_first_time"));
                payResult.setKeyValue(map);
            }
            payLog.setOperation(payWay);
            payLog.setReqData(orderNo);

            if (!payWay.equals("account")) {
                if (payWay.equals("alipay")) {
                    startAlipay(orderNo);
                } else if (payWay.equals("weixin")) {//微信
                    // For weixin, code must be an object whose prepayid is non-empty before it is
                    // built into a PayReq.
                    String prepayid = subRoot.getJSONObject("code").optString("prepayid");
                    if (prepayid == null || prepayid.length() <= 0) {
                        ToastUtil.show(BasePayActivity.this, "生成支付订单参数错误");
                        return;
                    }
                    startWechatPay(subRoot.getJSONObject("code"));
                } else if (payWay.equals("unionpay")) {
                    startUnionPay(orderNo);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(BasePayActivity.this, R.string.operation_fail);
            return;
        }
    }

    /**
     * Runs AlipayRunnable on RequestManager.executor, not on the calling thread; its result comes
     * back to payHandler as message 1.
     */
    protected void startAlipay(final String order) {
        Runnable runnable = new AlipayRunnable(this, order);
        RequestManager.executor.execute(runnable);
    }

    /**
     * Rejects an empty tn here, then passes it to payHandler as message 3. There
     * PayMessageCallback dismisses progressDialog and launches the union pay plugin.
     */
    protected void startUnionPay(String tn) {
        if (tn == null || tn.length() == 0) {
            ToastUtil.show(this, R.string.operation_fail);
            return;
        }
        Message msg = payHandler.obtainMessage();
        msg.obj = tn;
        msg.what = MSG_UNIONPAY_START;
        payHandler.sendMessage(msg);
    }

    /**
     * WeChat must be installed and support the API, and either failure only shows a toast. The
     * outcome arrives later through WxPayResultReceiver.
     */
    protected void startWechatPay(JSONObject wxJson) {
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.show(this, R.string.wechat_no_install);
            return;
        }
        if (!wxApi.isWXAppSupportAPI()) {
            ToastUtil.show(this, R.string.wechat_no_support);
            return;
        }
        wxApi.sendReq(buildPayReq(wxJson));
    }
}
