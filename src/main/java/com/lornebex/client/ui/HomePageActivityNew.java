/*
 * Hosts the home screen as a WebView page loaded from a local HTML bundle, and drives that page
 * with JavaScript calls carrying the login token and coordinates. onCreate sets up the title bar
 * and location receiver, requests the city list, unpacks the bundled index.zip asset into
 * files/index_web if no zip exists yet, then builds the WebView and pull-to-refresh layout. The
 * city-list response fills the shared AppState city state and triggers an index_setinfo request,
 * whose response hands a download URL to Md5CheckTask on a background executor. The share flow
 * runs from onShare through ShareActivity or the WeChat helper back to a "share" report, whose
 * response may open a phone-verify dialog or call a page function.
 */
package com.lornebex.client.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.ShareBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.net.HttpUtils;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.ui.delivery.DeliverySearchActivity;
import com.lornebex.client.ui.delivery.address.AddressManageActivity;
import com.lornebex.client.ui.merchant.CityListAdapter;
import com.lornebex.client.ui.share.ShareActivity;
import com.lornebex.client.ui.share.ShareHelper;
import com.lornebex.client.ui.usercenter.account.PhoneVerifyDialog;
import com.lornebex.client.util.AppVersionUtil;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.MerchantHelper;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.web.ShareListener;
import com.lornebex.client.web.WebOnclickDispose;
import com.lornebex.client.widget.LimitedSwipeRefreshLayout;
import com.lornebex.client.widget.filter.CascadeItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页activity关联
 */
public class HomePageActivityNew extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,ShareListener{
    String logTag = HomePageActivityNew.class.getSimpleName();
    WebView webView;
    ProgressBar progressBar;
    private LimitedSwipeRefreshLayout refreshLayout;

    /**
     * Built in the constructor with a CityTextHandler callback; message code 3 is sent when city
     * data is ready, and what it triggers is decided by CityTextHandler.
     */
    Handler mainHandler;
    public static final String typeKey = "type";
    public static final String urlKey = "url";
    public static final String merchantAdType = "merchant_ad";

    /**
     * Static, so every instance shares it; each onCreate overwrites it with the app files
     * directory plus zipFileName.
     */
    public static String zipFilePath;
    private String zipFileName = "index.zip";
    /**
     * Target of both unzip paths and the root that findIndexHtml searches.
     */
    String indexWebDir;
    private NearbyLocationReceiver locationReceiver;
    /**
     * Taken from the d_url field of the index_setinfo response and read by downloadIndexZip.
     */
    private String downloadUrl;
    /**
     * Stored from the index_setinfo response just before Md5CheckTask is submitted.
     */
    String verifyValue;

    PopupWindow cityPopup;
    TextView currentCityView;
    private View cityContainer;
    private ListView cityListView;
    CityListAdapter cityAdapter;
    TextView cityTitleView;
    private String homeUrl;

    /**
     * The three request codes are distinct so onActivityResult can tell the address screen and the
     * share screen apart.
     */
    private final int addressRequestCode = 1;
    private final int webviewLoginRequestCode = 3;
    String loadedIndexUrl;
    private String shareId;
    /**
     * 5 * 60 * 1000 = 300000 ms, i.e. five minutes. It is the delay for ResumeFlagTask and
     * RefreshFlagTask.
     */
    private int refreshIntervalMs = 5 * 60 * 1000;
    /**
     * Stops the shopping-cart count push on the first onResume.
     */
    private boolean firstResume = true;
    /**
     * Consumed once in onResume: when it is true and the city list has loaded, it is reset, data
     * is reloaded and another RefreshFlagTask is scheduled.
     */
    boolean needReload;
    /**
     * Handler(Callback) binds to the constructing thread's Looper, which for an activity is the
     * main thread, so posted tasks and messages run on the UI thread.
     */
    public HomePageActivityNew() {
        mainHandler = new Handler(new CityTextHandler(HomePageActivityNew.this));
    }

    /**
     * Stores the result in shareResult, because handleResponse later acts only when it equals 2.
     * share_type is sent only once onShare has chosen a channel, since shareType starts at -1.
     * onRetryRequests calls this again with the stored result.
     */
    void reportShareResult(int result) {
        shareResult = result;
        Map<String, String> map = new HashMap<String, String>();
        map.put("se_id", shareId);
        map.put("ps_result", result + "");
        map.put("mac", DeviceUtil.getMacAddress(HomePageActivityNew.this));
        map.put("pus_imei", DeviceUtil.getDeviceId(HomePageActivityNew.this));
        if (shareType >= 0) {
            map.put("share_type", shareType + "");
        }
        requestData("share", map, false);
    }

    /**
     * When the bean has a bitmap URL, the cached bitmap is cleared. Otherwise the whole window is
     * captured into AppState.cachedBitmap for the share screen. A RESULT_OK for shareRequestCode
     * is reported as result 2 in onActivityResult.
     */
    private void startShareActivity(ShareBean shareBean) {
        if (shareBean.getBitmapUrl() != null && shareBean.getBitmapUrl().length() > 0) {
            AppState.cachedBitmap = null;
        } else {
            AppState.cachedBitmap = ImageUtil.captureView(getWindow().getDecorView(), true);
        }
        Intent shareIntent = new Intent(HomePageActivityNew.this, ShareActivity.class);
        shareIntent.putExtra("share_bean", shareBean);
        startActivityForResult(shareIntent, shareRequestCode);
    }

    /**
     * Prepares AppState.cachedBitmap the same way as startShareActivity. isWeChat is true for the
     * "wx" type and false for "friend". The outcome goes to ShareCallback rather than
     * onActivityResult.
     */
    private void showShareDialog(boolean isWeChat, ShareBean shareBean) {
        if (shareBean.getBitmapUrl() != null && shareBean.getBitmapUrl().length() > 0) {
            AppState.cachedBitmap = null;
        } else {
            AppState.cachedBitmap = ImageUtil.captureView(getWindow().getDecorView(), true);
        }
        ShareHelper.shareToWeChat(HomePageActivityNew.this, shareBean, null, isWeChat, new ShareCallback(HomePageActivityNew.this));
    }

    /**
     * Returns null when the path is not an existing regular file or when reading fails, and
     * otherwise returns the MD5 digest as lowercase hex, read in 1024-byte chunks.
     */
    public static String computeMd5(String path) {
        File file = new File(path);
        if (!(file.exists() && file.isFile())) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Signum 1 makes the digest positive. toString(16) drops leading zero nibbles, so a digest
        // whose first byte is 0x0a gives a 31-character string starting with "a".
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);

    }

    /**
     * Runs only when no zip is in the files directory. It copies the index.zip asset there and
     * unzips it into indexWebDir. On later launches the existing zip is kept and nothing is
     * unpacked; IO errors are printed and swallowed.
     */
    private void unzipIndexBundle() {
        File file = new File(zipFilePath);
        //本地没有就解压index.zip
        if (!(file.exists())) {
            LogUtil.logInfo(logTag, "zip文件不存在" );
            AssetManager am = getResources().getAssets();
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = am.open(zipFileName);
                fos = new FileOutputStream(zipFilePath);
                int len;
                byte[] tmp = new byte[1024];
                while ((len = is.read(tmp)) != -1) {
                    fos.write(tmp, 0, len);
                }
                // Flushing before unzipFile makes the copied bytes visible to the reader of
                // zipFilePath while the output stream is still open.
                fos.flush();

                new FileDownloader(context).unzipFile(zipFilePath, indexWebDir);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The streams are closed in finally, so they are released on both the success path
                // and the error path.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @SuppressLint("NewApi")
    final void callJs(String method, String arg) {
        arg = arg == null ? "" : arg;
        if (!isFunctionName(method)) {
            LogUtil.logVerbose(logTag, "javascript method ignored: " + method);
            return;
        }
        String script = method + "(" + JSONObject.quote(arg) + ")";
        // evaluateJavascript exists from KitKat on; older versions run the same script through a
        // javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, new JsResultCallback(HomePageActivityNew.this));
        } else {
            webView.loadUrl("javascript:" + script);
        }
        LogUtil.logVerbose(logTag, "javascript:" + script);
    }

    /**
     * Accepts dotted identifier paths such as "app.init" or "$cb". It rejects "1x", "a..b" and
     * "f()", so only a plain function reference can be built into the script.
     */
    private static boolean isFunctionName(String name) {
        return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    /**
     * Overwritten from LoginInfoBean each time a request or page call is built.
     */
    double longitude, latitude;
    /**
     * Requires AppState.defaultItem to be set, which parseSearchCondition does on the first load.
     * Double.parseDouble throws if the stored coordinate is null or not numeric. pa_id is sent
     * only for a positive default address id.
     */
    private void sendIndexSetInfo() {
        // 获取坐标信息
        latitude = Double.parseDouble(LoginInfoBean.getInstance(HomePageActivityNew.this).getLocationLat());
        longitude = Double.parseDouble(LoginInfoBean.getInstance(HomePageActivityNew.this).getLocationLot());
        Map<String, String> map = new HashMap<String, String>();
        map.put("iscity", AppState.defaultItem.getCode());
        map.put("lot", longitude + "");
        map.put("lat", latitude + "");
        if (AppState.defaultAddressId > 0) {
            map.put("pa_id", AppState.defaultAddressId + "");
        }
        requestData("index_setinfo", map);
    }

    /**
     * 解析响应
     */
    private void parseSearchCondition(String response) {
        AppState.itemList.clear();
        try {
            JSONObject json = new JSONObject(response);
            JSONObject so = (JSONObject) json.get("get_search_condition");
            JSONArray cityArr = null;
            StringBuilder sb = new StringBuilder();
            if (so != null) {
                cityArr = ((JSONObject) so.get("city")).optJSONArray("city_list");
                // The current city is applied once per instance. It fills selectedItem only when
                // that is missing or unnamed, and defaultItem copies selectedItem only when it is
                // missing or unnamed, so an earlier user choice survives.
                if (firstCityLoad) {
                    String currentCityCode = ((JSONObject) (((JSONObject) so.get("city")).get("current_city"))).optString("ar_code");
                    String currentCityId = ((JSONObject) (((JSONObject) so.get("city")).get("current_city"))).optString("ar_id");
                    String currentCityName = ((JSONObject) (((JSONObject) so.get("city")).get("current_city"))).optString("ar_name");
                    sb.append("currentCity " + currentCityName + " cities ");
                    if (AppState.selectedItem == null || TextUtils.isEmpty(AppState.selectedItem.getName())) {
                        if (AppState.selectedItem == null) {
                            AppState.selectedItem = new CascadeItem();
                        }
                        AppState.selectedItem.setId(currentCityId);
                        AppState.selectedItem.setCode(currentCityCode);
                        AppState.selectedItem.setName(currentCityName);
                        AppState.selectedItem.setChecked(true);
                    }
                    if (AppState.defaultItem == null || TextUtils.isEmpty(AppState.defaultItem.getName())) {
                        if (AppState.defaultItem == null) {
                            AppState.defaultItem = new CascadeItem();
                        }
                        AppState.defaultItem.copyFrom(AppState.selectedItem);
                    }
                    mainHandler.sendEmptyMessage(3);
                    firstCityLoad = false;
                }
            }
            //填充cityList
            if (AppState.itemList.size() == 0 && cityArr != null && cityArr.length() > 0) {
                for (int i = 0; i < cityArr.length(); i++) {
                    CascadeItem item = new CascadeItem();
                    item.setId(((JSONObject) cityArr.get(i)).optString("ar_id"));
                    String cityName = ((JSONObject) cityArr.get(i)).optString("ar_name", "");
                    item.setCode(((JSONObject) cityArr.get(i)).optString("ar_code"));
                    // Strips the 市 suffix for display, e.g. 杭州市 becomes 杭州.
                    item.setName(cityName != null ? cityName.replace("市", "") : cityName);
                    sb.append(cityName + " ");
                    AppState.itemList.add(item);
                }
            }
        } catch (JSONException e) {
            LogUtil.logError("MerListFragment", e);
            e.printStackTrace();
        }
    }


    @Override
    public void onShare(String type, ShareBean shareBean, String shareId) {
        this.shareId = shareId;
        if ("sina".equals(type)) {
            shareType = 1;
            startShareActivity(shareBean);
        } else if ("wx".equals(type)) {
            shareType = 0;
            showShareDialog(true, shareBean);
        } else if ("friend".equals(type)) {
            shareType = 2;
            showShareDialog(false, shareBean);
        }
    }

    /**
     * Swaps the base title for the home title and routes the address, category, search and city
     * clicks to onClick.
     */
    private void initTitleBar() {
        findViewById(R.id.title_base).setVisibility(View.GONE);
        findViewById(R.id.title_home).setVisibility(View.VISIBLE);
        findViewById(R.id.title_line).setVisibility(View.GONE);
        findViewById(R.id.ibtn_title_home_left).setOnClickListener(this);
        //分类
        findViewById(R.id.title_home_type).setOnClickListener(this);
        //搜索
        findViewById(R.id.ll_search).setOnClickListener(this);
        //城市名
        cityTitleView = (TextView)findViewById(R.id.tv_title_city);
        cityTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_write, 0);
        cityTitleView.setCompoundDrawablePadding(10);
        cityTitleView.setOnClickListener(this);
        cityAdapter = new CityListAdapter(HomePageActivityNew.this, AppState.itemList);
        //广播位置
        locationReceiver = new NearbyLocationReceiver(HomePageActivityNew.this);
        // Registration is guarded; onDestroy unregisters under the same kind of guard.
        try {
            registerReceiver(locationReceiver, new IntentFilter("receiver_location_address"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 在目录及其子目录里寻找index.html
     */
    final void findIndexHtml(String indexUrl) {
        File folder = new File(indexUrl);
        File[] files = folder.listFiles();

        if (null != files && files.length > 0) {
            for (File file : files) {// 遍历文件
                if (file.isFile()) {// 若为文件
                    if (file.getName().equals("index.html") || file.getName().equals("index.htm")) {
                        mainHandler.post(new LoadLocalHtmlTask(HomePageActivityNew.this, file));
                        break;
                    }
                } else {// 若为文件夹
                    findIndexHtml(file.getAbsolutePath());
                }
            }
        }
    }


    /**
     * Gates the current_city handling in parseSearchCondition to the first response.
     */
    private boolean firstCityLoad = true;
    /**
     * Last default address id seen by onResume. It starts at 0, so the first resume with a
     * positive id triggers a reload.
     */
    private int lastPendingCity;
    /**
     * Set only by a get_search_condition response, and gates the automatic reload in onResume.
     */
    private boolean searchLoaded;
    /**
     * The default address id at onCreate. onActivityResult compares against it and never updates
     * it.
     */
    private int initCityId;

    /**
     * Requests the city list only while the shared list is empty; otherwise it just sends message
     * 3. In that branch no response arrives, so searchLoaded stays false. Coordinates are sent
     * only when positive: longitude 120.1 is sent, while 0.0 or -73.9 is omitted.
     */
    private void requestSearchCondition() {
        if (AppState.itemList.size() == 0) {
            HashMap<String, String> param = new HashMap<String, String>();
            latitude = Double.parseDouble(LoginInfoBean.getInstance(HomePageActivityNew.this).getLocationLat());
            longitude = Double.parseDouble(LoginInfoBean.getInstance(HomePageActivityNew.this).getLocationLot());
            if (longitude != Double.MIN_VALUE && longitude > 0) {
                param.put("lot", longitude + "");
            }
            if (latitude != Double.MIN_VALUE && latitude > 0) {
                param.put("lat", latitude + "");
            }
            param.put("type", "city");
            param.put("version", AppVersionUtil.getVersionCode(this) + "");
            requestData("get_search_condition", param, true);
        } else {
            mainHandler.sendEmptyMessage(3);
        }
    }

    /**
     * 解析分享结果和首页配置的响应
     */
    @SuppressLint("NewApi")
    private void handleResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("share")) {
                json = json.getJSONObject("share");
                int status = json.getInt("status");
                int pusLogin = json.getInt("pus_need_set_pass");
                String psId = json.optString("ps_id","");
                String method = json.optString("method", "");
                if (status == 1 && shareResult == 2) {// 分享成功
                    if (pusLogin == 1) {// 弹出手机验证框，需要登录继续
                        new PhoneVerifyDialog(HomePageActivityNew.this).setPsId(psId).setCallback(new LoginCallback(HomePageActivityNew.this)).show();
                    } else {// 分享成功，直接调用，不需要登录再回调
                        callJs(method, "");
                        AppState.needRefresh = true;
                    }
                }
            }else if(json.has("index_setinfo")){
                json = json.getJSONObject("index_setinfo");
                verifyValue = json.getString("verfiy_val");
                downloadUrl = json.getString("d_url");
                // The check runs on RequestManager.executor, off the UI thread.
                RequestManager.executor.execute(new Md5CheckTask(HomePageActivityNew.this));
            }
        } catch (JSONException e) {
            LogUtil.logError("parseRecord", e);
            e.printStackTrace();
        }
    }

    /**
     * Shared entry point for refreshes from onRefresh, onResume and the city-list response.
     */
    final void reloadData() {
        sendIndexSetInfo();
    }

    /**
     * The popup is built once with the parent activity as context and reused. Its current-city
     * text is set only at creation from AppState.selectedItem, which must then be non-null. The
     * background drawable together with outside-touchable lets taps outside the popup dismiss it.
     */
    void showCityPopup() {
        if (cityPopup == null) {
            cityPopup = new PopupWindow(getParent());
            cityPopup.setBackgroundDrawable(new BitmapDrawable());
            cityPopup.setWidth(getWindowManager().getDefaultDisplay().getWidth());
            cityPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            cityPopup.setOutsideTouchable(true);
            cityPopup.setFocusable(true);
            cityContainer = LayoutInflater.from(HomePageActivityNew.this).inflate(com.lornebex.client.R.layout.city_container, null);
            cityPopup.setContentView(cityContainer);
            currentCityView = (TextView) cityContainer.findViewById(com.lornebex.client.R.id.tv_current_city);
            cityListView = (ListView) cityContainer.findViewById(com.lornebex.client.R.id.list_city);
            currentCityView.setText(AppState.selectedItem.getName().replace(getString(R.string.city), ""));
            currentCityView.setVisibility(View.VISIBLE);
            currentCityView.setOnClickListener(new LocationButtonListener(HomePageActivityNew.this));
            cityListView.setAdapter(cityAdapter);
            cityListView.setOnItemClickListener(new LocationItemListener(HomePageActivityNew.this));
            cityPopup.setOnDismissListener(new PopupDismissListener(HomePageActivityNew.this));
        }
        cityPopup.showAsDropDown(findViewById(com.lornebex.client.R.id.titlebar));
    }

    //初始化刷新布局
    private void initRefreshLayout(){
        refreshLayout = (LimitedSwipeRefreshLayout) findViewById(com.lornebex.client.R.id.scroll);
        //query views to be scrolled.
        refreshLayout.setLimitedRect(new Rect(webView.getLeft(), webView.getTop(), webView.getRight(), webView
                .getBottom()));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setDistanceToTriggerSync((int) (120 * getResources().getDisplayMetrics().density));
        refreshLayout.setColorSchemeResources(R.color.blue);
        refreshLayout.setProgressViewOffset(true, (int) (-28 * getResources().getDisplayMetrics().density),
                (int) (40 * getResources().getDisplayMetrics().density));
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initWebView() {
        progressBar = (ProgressBar) findViewById(R.id.pb_home_index);
        webView = (WebView) findViewById(R.id.wv_home_index);
        WebOnclickDispose dispose = new WebOnclickDispose(HomePageActivityNew.this, this);
        webView.addJavascriptInterface(dispose, "clickDispose");
        HomeChromeClient chromeClient = new HomeChromeClient(HomePageActivityNew.this);
        webView.setWebChromeClient(chromeClient);
        final HomeWebViewClient client = new HomeWebViewClient(HomePageActivityNew.this);
        webView.setWebViewClient(client);
        findIndexHtml(indexWebDir);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // File-URL access lets the local bundle's pages load sibling files; these setters exist
        // from Jelly Bean on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        // 显示和启用缩放按钮
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true); // 开启Application Cache功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        webSettings.setAppCachePath(cacheDirPath); // 设置 Application Cache 缓存目录
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUserAgentString(HttpUtils.getUserAgent());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearView();
        webView.clearFormData();
        webView.clearMatches();
    }

    /**
     * Sends {u: token, lat, lot} to the page's app_indexinit. It runs on every resume, on
     * pull-to-refresh and after an address change.
     */
    final void sendIndexInit() {
        LogUtil.logVerbose(logTag, "刷新js");
        JSONObject json = new JSONObject();
        latitude = Double.parseDouble(LoginInfoBean.getInstance(context).getLocationLat());
        longitude = Double.parseDouble(LoginInfoBean.getInstance(context).getLocationLot());
        try {
            json.put("u", LoginInfoBean.getInstance(context).getToken());
            json.put("lat", latitude);
            json.put("lot", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs("app_indexinit", json.toString());
    }

    /**
     * Deletes any existing zip, downloads downloadUrl under zipFileName, then unzips zipFilePath
     * into indexWebDir. It runs synchronously, and unzip errors are logged and swallowed.
     */
    final void downloadIndexZip() {
        LogUtil.logInfo(logTag, "下载保存路径：" + zipFilePath);
        FileDownloader downloader = new FileDownloader(context);
        File zipFile = new File(zipFilePath);
        if (zipFile.exists()) {
            zipFile.delete();
        }
        downloader.downloadFile(downloadUrl, zipFileName);
        try {
            downloader.unzipFile(zipFilePath, indexWebDir);
        } catch (Exception e) {
            LogUtil.logError(logTag, e);
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestSuccess(String requestTag, String response) {
        refreshLayout.setRefreshing(false);
        if(requestTag.equals("get_search_condition")){
            parseSearchCondition(response);
            searchLoaded = true;
            reloadData();
            mainHandler.postDelayed(new ResumeFlagTask(HomePageActivityNew.this), refreshIntervalMs);
        }else if (requestTag.equals("share")) {
            handleResponse(response);
        } else if (requestTag.equals("index_setinfo")){
            handleResponse(response);
        }
    }

    @Override
    public void onRetryRequests(Collection<String> requestTagList) {
        refreshLayout.setRefreshing(true);
        if (requestTagList.contains("get_search_condition") ) {
            requestSearchCondition();
        }else if(requestTagList.contains("share")){
            reportShareResult(shareResult);
        }
    }

    @Override
    public void onRequestFailed(String requestTag, String message) {
        refreshLayout.setRefreshing(false);
        ToastUtil.showToast(this, message);
        if (requestTag.equals("get_first_share")) {
            loadingHelper.showReload();
        }
    }

    private final int shareRequestCode = 2;
    /**
     * -1 until onShare picks a channel, which keeps share_type out of the report.
     */
    private int shareType = -1;
    private int shareResult;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == shareRequestCode) {
                reportShareResult(2);
            } else if (requestCode == addressRequestCode) {
                if (data != null) {
                    //判断是否是在地址管理成功设置地址
                    boolean isChange = data.getBooleanExtra("is_change", false);
                    //重新加载新的广告
                    if (initCityId != AppState.defaultAddressId || isChange) {
                        sendIndexInit();
                    }
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        getParent().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_title_home_left:
                Intent intent = new Intent(HomePageActivityNew.this,
                        AddressManageActivity.class);
                intent.putExtra("change_ads", true);
                if (AppState.defaultAddressId > 0) {
                    //带有广告
                    intent.putExtra("has_ads", true);
                } else {
                    intent.putExtra("has_ads", false);
                }
                startActivityForResult(intent, addressRequestCode);
                break;
            case R.id.tv_title_city:
                if (AppState.itemList != null && AppState.itemList.size() > 0) {
                    showCityPopup();
                }
                break;
            case R.id.title_home_type:
                Intent categoryIntent = new Intent(HomePageActivityNew.this, TabMainActivity.class);
                categoryIntent.putExtra("category", true);
                startActivity(categoryIntent);
                break;
            case R.id.ll_search:
                Intent searchIntent = new Intent(this, DeliverySearchActivity.class);
                searchIntent.putExtra("is_type", true);
                startActivity(searchIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_homepage_new);
        initTitleBar();
        //每次App运行，只请求一次城市列表接口
        requestSearchCondition();
        initCityId = AppState.defaultAddressId;
        if (getIntent() == null) {
            ToastUtil.showToast(HomePageActivityNew.this, R.string.init_data_error);
            finish();
        }
        indexWebDir = context.getFilesDir() + File.separator + "index_web";
        zipFilePath = context.getFilesDir() + File.separator + zipFileName;
        if (TextUtils.isEmpty(homeUrl)) {
            homeUrl = "http://www.shop.example";
        }
        //更新消息列表
        MerchantHelper.markNewsRead(this);

        //解压资源文件
        unzipIndexBundle();
        //初始化webView
        initWebView();
        //初始化刷新布局
        initRefreshLayout();
    }

    //定位停止请求
    @Override
    protected void onDestroy() {
        // unregisterReceiver throws when the receiver is not registered, e.g. if registration
        // failed in initTitleBar, hence the guard.
        super.onDestroy();
        try {
            unregisterReceiver(locationReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        loadingHelper.show(true);
        sendIndexInit();
        reloadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendIndexInit();
        //获取index_init后 更新title_name
        if(AppState.addressChanged || lastPendingCity != AppState.defaultAddressId || (AppState.selectedItem != null && !"".equals(AppState.selectedItem.getName())) ){
            String currentCity = AppState.defaultItem.getName().replace(getString(R.string.city), "");
            if (lastPendingCity != AppState.defaultAddressId) {
                lastPendingCity = AppState.defaultAddressId;
                reloadData();
            }else if (!currentCity.equals(cityTitleView.getText().toString())) {
                if( cityAdapter!= null){
                    cityAdapter.setSelectedPosition(AppState.selectedIndex);
                }
                cityTitleView.setText(currentCity);
                reloadData();
            }
        }
        //自动刷新,切换城市
        if (searchLoaded && needReload) {
            needReload = false;
            reloadData();
            mainHandler.postDelayed(new RefreshFlagTask(HomePageActivityNew.this), refreshIntervalMs);
        }
        //首次进入不更新数量
        if(!firstResume && !TextUtils.isEmpty(webView.getUrl()) && webView.getUrl().contains("ISRELOAD=1") ){
            JSONObject json = new JSONObject();
            try {
                json.put("num", ((MyApplication)getApplication()).getShoppingCart().getGoodsCount());
                json.put("action", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callJs("set_mun", json.toString());
        }
        firstResume = false;
    }
    
}
