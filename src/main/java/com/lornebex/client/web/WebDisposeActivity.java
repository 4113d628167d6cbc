/*
 * Hosts a full-screen WebView that loads the URL from the launching Intent, exposes the
 * clickDispose JavaScript bridge and carries out sharing the page asks for. The bridge calls
 * onShare, which records the share id and channel, then opens a share screen, the WeChat helper,
 * SMS, or the QQ/Qzone helpers. Outcomes become codes 0 from onError, 1 from onCancel and 2 on
 * success, sent in a "share" request. When that request succeeds, handleShareJson shows a phone
 * verification dialog or calls the page's named callback.
 */
package com.lornebex.client.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.ShareBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.net.HttpUtils;
import com.lornebex.client.ui.share.ShareActivity;
import com.lornebex.client.ui.share.ShareHelper;
import com.lornebex.client.ui.usercenter.account.PhoneVerifyDialog;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.MerchantHelper;
import com.lornebex.client.util.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外部链接
 */
@SuppressLint("NewApi")
public class WebDisposeActivity extends BaseActivity implements ShareListener,
        IUiListener {
    private static final String LOG_TAG = "WebDisposeActivity";
    WebView webView;
    ProgressBar progressBar;

    public static final String TYPE_KEY = "type";
    public static final String MERCHANT_AD_KEY = "merchant_ad";
    public static final String URL_KEY = "url";
    private String url;
    private final int mode = 1;
    private String seId;
    /**
     * Last reported result code. It is kept so a retried request resends it and so handleShareJson
     * acts only after a result of 2.
     */
    private int shareResult;
    /**
     * Stays -1 until onShare picks a channel; while negative, share_type is left out of the
     * report.
     */
    private int shareType = -1;
    private final int MESSAGE_WEB_DATA = 0x123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            ToastUtil.show(this, R.string.init_data_error);
            finish();
        }

        if (intent.hasExtra(URL_KEY)) {
            url = intent.getStringExtra(URL_KEY);
        }
        // A missing or empty url extra falls back to a fixed default address.
        if (TextUtils.isEmpty(url)) {
            url = "http://home.example";
        }
        MerchantHelper.markNewsRead(this);
        initWebView();
    }

    /**
     * Stores the code before sending so onRetryRequests can replay it. The command name "share" is
     * what onRequestSuccess and onRetryRequests match on.
     */
    void reportShareResult(int result) {
        shareResult = result;
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("se_id", seId);
        parameters.put("ps_result", result + "");
        parameters.put("mac", DeviceUtil.getMacAddress(this));
        parameters.put("pus_imei", DeviceUtil.getDeviceId(this));
        if (shareType >= 0)
            parameters.put("share_type", shareType + "");
        requestData("share", parameters, false);
    }

    /**
     * If the share bean names an image URL, the cached bitmap is cleared. Otherwise the whole
     * window is captured into AppState.cachedBitmap before ShareActivity starts with request code
     * 1, which onActivityResult checks.
     */
    private void startShareActivity(ShareBean shareBean) {
        if (shareBean.getBitmapUrl() != null
                && shareBean.getBitmapUrl().length() > 0)
            AppState.cachedBitmap = null;
        else
            AppState.cachedBitmap = ImageUtil.captureView(getWindow()
                    .getDecorView(), true);

        Intent i = new Intent(this, ShareActivity.class);
        i.putExtra("share_bean", shareBean);
        startActivityForResult(i, 1);
    }

    /**
     * Uses the same bitmap rule as startShareActivity. isWx is true for the "wx" channel and false
     * for "friend", and the outcome arrives through ShareStateAdapter.
     */
    private void shareViaSdk(boolean isWx, ShareBean shareBean) {
        if (shareBean.getBitmapUrl() != null
                && shareBean.getBitmapUrl().length() > 0)
            AppState.cachedBitmap = null;
        else
            AppState.cachedBitmap = ImageUtil.captureView(getWindow()
                    .getDecorView(), true);

        ShareHelper.shareToWeChat(this, shareBean, null, isWx,
                new ShareStateAdapter(this));
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initWebView() {

        // progress bar
        progressBar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);
        // The height of 5 is in pixels, which gives a thin strip; FILL_PARENT is the older name of
        // MATCH_PARENT.
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 5));

        webView = new WebView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);

        WebOnclickDispose webOnclickDispose = new WebOnclickDispose(this, this);
        // Page scripts reach WebOnclickDispose as window.clickDispose. It receives this activity
        // both as its context and as the ShareListener whose onShare gets share requests.
        webView.addJavascriptInterface(webOnclickDispose, "clickDispose");
        WebChromeClient webClient = new DisposeChromeClient(
                this);
        webView.setWebChromeClient(webClient);
        WebViewClient webViewClient = new DisposeWebViewClient(
                this);
        webView.setWebViewClient(webViewClient);
        setContentView(webView);

        // set progress bar layout
        ViewGroup body = (ViewGroup) findViewById(R.id.body);
        // R.id.body is looked up after setContentView; if no view has that id, findViewById
        // returns null.
        body.addView(progressBar);


        // load web url
        LogUtil.logVerbose(WebDisposeActivity.class.getSimpleName(), "web url:" + url);
        webView.loadUrl(url);

        // 设置支持javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // 禁止file协议页面中的JS访问其他文件与来源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        // 让WebView支持放大缩小功能(双击)
        settings.setSupportZoom(true);

        // 设定可以多点触屏获得类似手机自带浏览器的缩放效果
        settings.setBuiltInZoomControls(true);

        settings.setUseWideViewPort(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // The same folder under the app's private files directory serves as both the app cache
        // path and the database path.
        String appCacheDir = getFilesDir().getAbsolutePath() + "/webcache";
        settings.setAppCachePath(appCacheDir);
        settings.setDatabasePath(appCacheDir);

        // 开启cache,本地有缓存且cache没有过期的，则从本地读取，不用联网
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 自定义UA
        settings.setUserAgentString(HttpUtils.getUserAgent());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false); // 不显示控制按钮,只能双指调整
        }
    }

    /**
     * Acts only when the server reports status 1 and the last reported result was 2. getInt throws
     * JSONException if status or pus_need_set_pass is absent, which is logged below. A
     * pus_need_set_pass of 1 opens PhoneVerifyDialog with ps_id; otherwise the page function named
     * by method runs with no arguments and AppState.needRefresh is set.
     */
    private void handleShareJson(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("share")) {
                JSONObject share = json.getJSONObject("share");
                int status = share.getInt("status");
                int pus_need_set_pass = share
                        .getInt("pus_need_set_pass");
                String ps_id = share.optString("ps_id", "");
                String method = share.optString("method", "");
                if (status == 1 && shareResult == 2) {
                    if (pus_need_set_pass == 1) {
                        new PhoneVerifyDialog(this)
                                .setPsId(ps_id)
                                .setCallback(new JsCallbackImpl(this))
                                .show();
                    } else {
                        // method 是js回调函数名
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            // evaluateJavascript exists from API 19, so older versions run the
                            // call through a javascript: URL instead.
                            webView.evaluateJavascript(method + "()", null);
                        } else {
                            webView.loadUrl("javascript:" + method + "()");
                        }
                        LogUtil.logInfo("Web", "javascript:" + method + "()");

                        AppState.needRefresh = true;
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.logError("parseRecord", e);
            e.printStackTrace();
        }
    }

    /**
     * Calls functionName with json as one single-quoted string argument, for example
     * set_mun('{"num":3,"action":2}'). A null json becomes an empty string, and on API 19 and
     * later the return value goes to JsResultCallback.
     */
    @SuppressLint("NewApi")
    private void callJsFunction(String functionName, String json) {
        if (json == null) {
            json = "";
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(functionName + "('" + json + "')",
                    new JsResultCallback(this));
        } else {
            webView.loadUrl("javascript:" + functionName + "('" + json + "')");
        }

        LogUtil.logVerbose("WebDisposeActivity", "javascript:" + functionName
                + "('" + json + "')");

    }

    /**
     * Maps the page's method name to a shareType and launches that channel: wx 0, sina 1, friend
     * 2, sms 3, qq 4, qzone 5. An unrecognised method updates only seId.
     */
    @Override
    public void onShare(String method, ShareBean shareBean, String seId) {
        this.seId = seId;
        if ("sina".equals(method)) {
            shareType = 1;
            startShareActivity(shareBean);
        } else if ("wx".equals(method)) {
            shareType = 0;
            shareViaSdk(true, shareBean);
        } else if ("friend".equals(method)) {
            shareType = 2;
            shareViaSdk(false, shareBean);
        } else if ("sms".equals(method)) {
            shareType = 3;
            ShareHelper.sendSmsWithListener(this,
                    shareBean.getDescription(), "",
                    new ShareDialogAdapter(this));
        } else if ("qq".equals(method)) {
            shareType = 4;
            // qq and qzone pass this activity as the IUiListener, so their outcome arrives in
            // onComplete, onCancel or onError.
            ShareHelper.shareToQQ(this, shareBean, this);
        } else if ("qzone".equals(method)) {
            shareType = 5;
            ShareHelper.shareToQzone(this, shareBean, this);
        }
    }

    @Override
    public void onRequestSuccess(String cmd, String response) {
        if (cmd.equals("share")) {
            handleShareJson(response);
        }
    }

    @Override
    public void onRequestFailed(String cmd, String response) {

    }

    @Override
    public void onRetryRequests(Collection<String> methodList) {
        // Resends the stored result whenever the retry list includes the share command.
        if (methodList.contains("share")) {
            reportShareResult(shareResult);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the ShareActivity launch. Only RESULT_OK counts and is reported as 2;
        // any other result code reports nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            reportShareResult(2);
        }
    }

    @Override
    public void onCancel() {
        reportShareResult(1);
    }

    @Override
    public void onComplete(Object response) {
        reportShareResult(2);
    }

    @Override
    public void onError(UiError error) {
        LogUtil.logError(LOG_TAG, error.errorMessage);
        reportShareResult(0);
    }

    /**
     * Set to false at the end of the first onResume, so the cart sync skips the initial display
     * and runs only on later resumes.
     */
    private boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logVerbose(LOG_TAG, "onResume:" + webView.getUrl());

        // Only pages whose current URL contains ISRELOAD=1 are refreshed. They receive the cart
        // count with action 2 through set_mun.
        if (!firstResume && !TextUtils.isEmpty(webView.getUrl()) && webView.getUrl().contains("ISRELOAD=1")) {
            JSONObject json = new JSONObject();

            try {
                json.put("num", ((MyApplication) getApplication())
                        .getShoppingCart().getGoodsCount());
                json.put("action", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            callJsFunction("set_mun", json.toString());
        }
        firstResume = false;
    }
}
