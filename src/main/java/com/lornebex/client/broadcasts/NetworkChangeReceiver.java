/*
 * Reacts to three system broadcasts, each handled by its own method that ignores other actions:
 * Wi-Fi switching off, a Wi-Fi connection changing, and overall connectivity changing. A Wi-Fi
 * switch-off or disconnect clears the current merchant state. A Wi-Fi connect starts
 * authentication through WifiAuthenticator with a WifiAuthHandler callback if a login token
 * exists, or else posts a throttled login hint. A connectivity change asks MsgServiceLauncher to
 * start the message service. The public static timestamps persist across receiver instances and
 * throttle repeated handling.
 */
package com.lornebex.client.broadcasts;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.MerchantInfoBean;
import com.lornebex.client.preference.AppParameterStore;
import com.lornebex.client.ui.usercenter.news.NewsReadMarker;
import com.lornebex.client.ui.wifi.WifiAuthenticator;
import com.lornebex.client.ui.wifi.WifiConnector;
import com.lornebex.client.config.AppState;
import com.lornebex.client.service.MsgServiceLauncher;
import com.lornebex.client.util.AppVersionUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.WifiUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /** 上次认证时间，用于网络变化时，防止短期内多次认证*/
    public static long lastNetworkChangeTime;
    /** 上次连接变化时间，用于判断是否需要唤醒msgService*/
    public static long lastConnectivityChangeTime;
    /** 是否允许自动认证连接*/
    public static boolean authEnabled = true;
    /** 防止多次认证的延迟*/
    public static long networkChangeDelay = 200;
    /** 上次提示登录的时间*/
    public static long lastLoginPromptTime;
    /** 两次登陆提示的间隔时间*/
    public static final int LOGIN_PROMPT_INTERVAL = 2 * 60 * 60 * 1000;
    private static final int MIN_AUTH_INTERVAL = 30 * 60 * 1000;
    /**
     * Package-visible so WifiAuthHandler logs under the same tag.
     */
    static final String TAG = NetworkChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a context no handler can read preferences or system services, so the broadcast
        // is dropped.
        if (context == null) {
            return;
        }
        AppParameterStore merchantState = AppParameterStore.getInstance(context);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service drops the whole broadcast, before even the Wi-Fi handlers
        // run.
        if (cm == null) {
            return;
        }

        // Wifi可用性变化的广播
        handleWifiEnabledState(context, intent, merchantState);
        // Wifi连接变化的广播
        handleWifiStateChange(context, intent, merchantState);
        // 网络连接变化的广播
        handleConnectivityChange(context, intent, cm);
    }

    /**
     * 处理Wifi的可用性变化，
     * Wifi关闭时，清除商家信息
     */
    private void handleWifiEnabledState(Context context, Intent intent, AppParameterStore merchantState) {
        // wifi 开关状态变化广播
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // The default 0 equals WifiManager.WIFI_STATE_DISABLING, so a broadcast without this
            // extra is handled as Wi-Fi turning off.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED: // wifi已关闭
                case WifiManager.WIFI_STATE_DISABLING: // wifi正在关闭
                    LogUtil.logDebug(TAG, "wifi断开 清除商家信息  ");
                    clearMerchantState(context, merchantState);
                    // Turning Wi-Fi off also drops a pending connection that had connected and
                    // turns auto-connect back on.
                    WifiConnector.pendingConnection.clearIfConnecting();
                    AppState.autoConnectEnabled = true;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理wifi连接变化事件，
     * 已登录时发起wifi认证，未登录时提示登录，
     * 断开时清除商家信息
     */
    private void handleWifiStateChange(Context context, Intent intent, AppParameterStore merchantState) {
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            LogUtil.logDebug(TAG, "wifi连接改变");
            // A broadcast without network info is ignored rather than treated as a disconnect.
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info == null) {
                return;
            }
            // Any state other than CONNECTED, CONNECTING included, counts as a disconnect and
            // clears the merchant state.
            boolean connected = info.getState() == NetworkInfo.State.CONNECTED;
            if (!connected) {
                clearMerchantState(context, merchantState);
                return;
            }
            // 同步待连接wifi的状态
            syncWifiAuthFlag(info.getExtraInfo());
            // The connected state from the broadcast is checked again with WifiUtils, and a
            // mismatch is handled like a disconnect.
            if (!WifiUtils.isWifiConnected(context)) {
                LogUtil.logDebug(TAG, "未连接连接");
                clearMerchantState(context, merchantState);
                return;
            }
            LogUtil.logDebug(TAG, "已连接，并且是公司网络");

            // Only an empty token counts as logged out here; any other value, null included, takes
            // the authentication branch.
            String sessionId = LoginInfoBean.getInstance(context).getToken();
            long cur = System.currentTimeMillis();
            // Events within networkChangeDelay (200 ms by default) of the last handled one are
            // skipped: last at 1000, event at 1150 gives 150, not above 200, so nothing runs. The
            // timestamp moves whenever an event passes, even if neither branch below acts.
            if (cur - lastNetworkChangeTime > networkChangeDelay) {
                LogUtil.logDebug(TAG, "网络改变，在间隔时间外");
                lastNetworkChangeTime = cur;
                // 已登录用户，发起wifi认证
                if (!"".equals(sessionId)) {
                    LogUtil.logDebug(TAG, "开始认证");
                    // The wait happens before startWifiAuth, so the authenticator is only built
                    // after WifiUtils returns.
                    WifiUtils.waitForConnectionInfo(context);
                    LogUtil.logDebug(TAG, "已经等待wifi变为可用");
                    LogUtil.logDebug(TAG, "networkchange  触发 get_gateway_key ");
                    startWifiAuth(context, merchantState, cur);
                }
                else if (!AppVersionUtil.isLoggedIn(context)) {
                    LogUtil.logDebug(TAG, "提示没有登录  ");
                    // Hints are at least two hours apart; lastLoginPromptTime starts at 0, so the
                    // first qualifying event after process start always posts one.
                    if (cur - lastLoginPromptTime > LOGIN_PROMPT_INTERVAL) {
                        // Builds a launcher-style MAIN intent that names the welcome activity by
                        // its class string; the hint notification receives it.
                        ComponentName comp = new ComponentName(context.getPackageName(),
                            "com.lornebex.client.ui.launch.WelcomeActivity");
                        Intent launchIntent = new Intent(Intent.ACTION_MAIN).setComponent(comp);
                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                        NewsReadMarker.showHintNotification(context, context.getResources()
                                .getString(R.string.find_free_wifi), launchIntent);
                        // The prompt time moves only after a hint is actually posted.
                        lastLoginPromptTime = cur;
                    }

                }
            }
            else {
                LogUtil.logDebug(TAG, "网络改变，在间隔时间内");
            }
        }
    }

	/**
     * 处理WiFi连接
     */
    private void startWifiAuth(Context context, AppParameterStore merchantState, long cur) {
        // 如果是公司Wifi 发起对服务器的请求
        WifiAuthenticator authenticator = new WifiAuthenticator(context, new WifiAuthHandler(this, context, cur, merchantState));
        // The handler gets this receiver, the event time and the merchant store, so its callbacks
        // can compare times against that event and clear the merchant state on failure.
        authenticator.authenticate();
    }

	/**
     * 根据当前连接的wifi名称设置待连接wifi的状态，
     * 名称一致时标记为已连接，否则取消
     * 
     * @param wifiName 当前连接的wifi名称（带引号）
     */
    private void syncWifiAuthFlag(String wifiName) {
        // Without the SSID extra the pending connection is left untouched.
        if (wifiName == null) {
            return;
        }
        // An empty pending SSID means no connection is awaited, so the flag stays as it is.
        if (WifiConnector.pendingConnection.getSsid().equals("")) {
            return;
        }
        // The extra holds the SSID in double quotes, so the pending name is quoted before
        // comparing: a pending MyNet matches only "MyNet" with quotes.
        if (wifiName.equals("\"" + WifiConnector.pendingConnection.getSsid() + "\"")) {
            WifiConnector.pendingConnection.setConnecting(true);
        }
        else {
            // Joining any other network discards the pending connection.
            WifiConnector.pendingConnection.reset();
        }
    }

    /**
     * Starts the message service when mobile or Wi-Fi is connected, ignoring repeats within one
     * second of the last successful start.
     */
    private void handleConnectivityChange(Context context, Intent intent, ConnectivityManager cm) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            long cur = System.currentTimeMillis();
            LogUtil.logDebug(TAG, "MSG 连接改变   " + cur + "     " + lastConnectivityChangeTime);
            NetworkInfo mobInfo = null;
            NetworkInfo wifiInfo = null;
            // A lookup that throws leaves its info null, which the checks below read as not
            // connected.
            try {
                mobInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
            // 防止短期内连接状态连续切换造成的状态错误
            if (cur - lastConnectivityChangeTime > 1000) {
                // If both lookups threw or returned null, nothing happens for this event.
                if (mobInfo == null && wifiInfo == null) {
                    return;
                }
                boolean mobConnected = mobInfo != null && mobInfo.isConnected();
                boolean wifiConnected = wifiInfo != null && wifiInfo.isConnected();
                if (mobConnected || wifiConnected) {
                    LogUtil.logDebug(TAG, "MSG 可以开启消息服务器");
                    // 开启msg服务器成功
                    if (MsgServiceLauncher.startIfLoggedIn(context)) {
                        // The debounce time moves only when the start reports success, so after a
                        // failed start the next event, even within a second, tries again.
                        lastConnectivityChangeTime = cur;
                    }
                }
                else if (!mobConnected && !wifiConnected) {
                    LogUtil.logDebug(TAG, "没有可用网络连接");
                    // With no network the launcher is still called; its result is ignored and the
                    // debounce time is not updated.
                    MsgServiceLauncher.startIfLoggedIn(context);
                }
                else {
                    LogUtil.logDebug(TAG, "MSG 没有触发启用消息服务器");
                }
            }
            else {
                LogUtil.logDebug(TAG, "MSG 1秒内重复促发");
            }
        }
    }

    /**
     * 网络断开，
     * 清空已经设置的商家状态
     */
    final void clearMerchantState(Context context, AppParameterStore merchantState) {
        // A last merchant of "0" means none; otherwise the disconnect time is stored, and
        // WifiAuthHandler later measures the two-hour gap from it.
        if (!merchantState.getLastConnMer().equals("0")) {
            merchantState.setLastConnTime(System.currentTimeMillis());
        }
        // Each reset is guarded, so nothing is written when the value is already cleared.
        if (MyApplication.getCurrentMerchant() != null) {
            MyApplication.setCurrentMerchant(null);
        }

        if (!MerchantInfoBean.getInstance().getBuiId().equals("")) {
            MerchantInfoBean.getInstance().setBuiId("");
        }

        // The merchant cache is emptied on every call, whatever the checks above found.
        MyApplication.merchantCache.clear();
        LogUtil.logDebug(TAG, context.getResources().getString(R.string.net_break));
    }
}
