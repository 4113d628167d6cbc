/*
 * Scans for and joins WiFi networks, blocking the calling thread with sleeps while it polls.
 * connectOrScan is the entry point: it returns NO_WIFI when WiFi is off and reports an existing
 * connection when there is one. Otherwise it scans for a result chosen by pickConfiguredResult,
 * adds a fresh configuration for it, and waits through waitForAssociation or retryAssociation.
 * retryAssociation can switch WiFi off and on and call connectOrScan again. Toasts appear only
 * when a Handler was supplied, and the static pendingConnection is shared with the UI classes.
 */
package com.lornebex.client.ui.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.WifiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描并连接wifi
 */
public class WifiConnector {
    /**
     * Static, so every WifiConnector and the UI classes in this package read and write the same
     * pending SSID and flag.
     */
    public static PendingConnection pendingConnection = new PendingConnection();

    private String logTag = WifiConnector.class.getSimpleName();
    Context context;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private Handler handler;

    public WifiConnector(Context context) {
        // With no handler, postToast drops every message.
        this(context, null);
    }

    /**
     * Initializes the WifiConnector.
     *
     * @param context the context.
     */
    public WifiConnector(Context context, Handler handler) {
        this.context = context;
        this.wifiManager = (WifiManager) this.context
                .getSystemService(Context.WIFI_SERVICE);
        this.connectivityManager = (ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        this.handler = handler;
    }

    /**
     * Compares ignoring case, accepting ssid1 either bare or wrapped in double quotes as
     * WifiConfiguration stores it; for example, a quoted Cafe matches plain cafe. A null argument
     * gives false, and ssid2 is never unwrapped, so a quoted ssid2 only matches an equally quoted
     * ssid1.
     */
    public static boolean ssidMatches(String ssid1, String ssid2) {
        return ssid1 != null
                && ssid2 != null
                && (ssid1.equalsIgnoreCase("\"" + ssid2 + "\"") || ssid1
                .equalsIgnoreCase(ssid2));
    }

    private final String serverHost = "hotspot.example";

    private WifiManager.WifiLock wifiLock;

    /**
     * Null or empty text, or a missing handler, means no toast is posted.
     */
    private void postToast(final String content) {
        if (!TextUtils.isEmpty(content) && handler != null) {
            handler.post(new ToastRunnable(this, content));
        }
    }

    /**
     * Keeps the first result that compareSignalLevel rates strictly stronger than the current
     * pick, so ties keep the earlier entry. An empty list gives null.
     */
    public ScanResult pickStrongest(List<ScanResult> list) {
        ScanResult result = null;
        for (ScanResult sr : list) {
            if (result == null
                    || WifiManager.compareSignalLevel(result.level, sr.level) < 0) {
                result = sr;
            }
        }

        return result;
    }

    /**
     * Returns the strongest result whose SSID matches publicSsid through ssidMatches, skipping
     * secured ones when onlyOpen is set. Gives null when nothing qualifies or when
     * ServerConfig.WIFI_SSID_KEYWORDS is empty.
     */
    public ScanResult findBestResult(List<ScanResult> results,
                                     String publicSsid, boolean onlyOpen) {

        ScanResult result = null;
        for (int i = 0; i < ServerConfig.WIFI_SSID_KEYWORDS.length; i++) {
            List<ScanResult> filteredResults = new ArrayList<ScanResult>();

            for (ScanResult sr : results) {
                if (!ssidMatches(sr.SSID, publicSsid)) {
                    continue;
                }
                if (onlyOpen && isSecured(sr.capabilities)) {
                    continue;
                }
                filteredResults.add(sr);
            }

            if (filteredResults.size() > 0) {
                result = pickStrongest(filteredResults);
                break;
            }

        }

        return result;
    }

    /**
     * The created lock is also kept in wifiLock, so a later call replaces the stored reference.
     */
    public WifiManager.WifiLock createWifiLock(String tag, int lockType) {
        wifiLock = wifiManager.createWifiLock(lockType, tag);
        return wifiLock;
    }

    /**
     * Single attempt without the restart path: retry is false, so association goes through
     * waitForAssociation.
     */
    public WifiConnectState connectWifi() {
        return connectOrScan(false, 0);
    }

    /**
     * 等待连接指定的网络
     */
    public WifiConnectState waitForAssociation(int networkID) {
        // Enables the network with the others disabled, then polls once a second until the
        // supplicant reports COMPLETED and the WiFi NetworkInfo reads CONNECTED. limit starts at
        // 13 and is tested before the success check, so 13 polls sleep and the 14th returns
        // CONNECTED_ERROR, about 13 s in. A null WifiInfo fails at once.
        if (wifiManager.enableNetwork(networkID, true)) {
            int limit = 13;

            WifiInfo info;
            SupplicantState state;
            NetworkInfo.State networkState = null;
            while (true) {
                info = wifiManager.getConnectionInfo();
                if (info == null) {
                    LogUtil.logInfo(logTag, MyApplication.getAppContext().getString(R.string.no_conn));
                    return WifiConnectState.CONNECTED_ERROR;
                } else {
                    networkState = connectivityManager.getNetworkInfo(
                            ConnectivityManager.TYPE_WIFI).getState();
                    try {
                        // A NullPointerException here is logged and treated as a null state, which
                        // cannot meet the COMPLETED test, so polling continues.
                        state = info.getSupplicantState();
                    } catch (NullPointerException e) {
                        state = null;
                        e.printStackTrace();
                        LogUtil.logInfo(logTag, "getSupplicantState发生空指针异常");
                    }
                    if (limit-- <= 0) {
                        return WifiConnectState.CONNECTED_ERROR;
                    } else {
                        LogUtil.logInfo(logTag, MyApplication.getAppContext().getString(R.string.associating)
                                + (state == null ? "state为空" : state) + "    " + networkState);
                        if (state == SupplicantState.COMPLETED
                                && networkState == NetworkInfo.State.CONNECTED) {
                            break;
                        }
                        SystemClock.sleep(1000);
                    }
                }
            }

            LogUtil.logInfo(logTag, MyApplication.getAppContext().getString(R.string.connect_success_wifi));

            wifiManager.saveConfiguration();

            return WifiConnectState.CONNECTED_SPECIFIED_WIFI;
        } else {
            return WifiConnectState.CONNECTED_ERROR;
        }
    }



    /**
     * 等待连接指定的网络,超时后重启wifi并重新扫描连接
     */
    public WifiConnectState retryAssociation(
            int networkID, int retryTimes) {
        // Polls like waitForAssociation but with a budget of 9 one-second checks. A null WifiInfo
        // instead re-enables the network and retries after 500 ms without using up the budget.
        // When the budget runs out, retryTimes above 3 gives CONNECTED_ERROR; otherwise WiFi is
        // switched off and on and connectOrScan(true, retryTimes + 1) is returned. Starting from
        // 0, restarts happen at counts 0, 1, 2 and 3, and the call at 4 gives up.
        if (wifiManager.enableNetwork(networkID, true)) {
            int limit = 9;

            WifiInfo info;
            SupplicantState state;
            NetworkInfo.State networkState = null;
            while (true) {
                info = wifiManager.getConnectionInfo();
                if (info == null) {
                    wifiManager.enableNetwork(networkID, true);
                    SystemClock.sleep(500);
                    continue;
                }
                networkState = connectivityManager.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI).getState();
                state = info.getSupplicantState();
                if (limit-- <= 0) {
                    if (retryTimes > 3) {
                        return WifiConnectState.CONNECTED_ERROR;
                    }
                    try {
                        // If setWifiEnabled(false) returns false the wait is skipped and only a
                        // toast is posted; the re-enable step below still runs.
                        boolean bwifiClosed = wifiManager.setWifiEnabled(false);
                        if (bwifiClosed) {
                            // Polls every 300 ms and stops only once the state reads
                            // WIFI_STATE_DISABLED.
                            do { // 等待关闭完成
                                SystemClock.sleep(300);
                            } while (wifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED);
                        } else {
                            postToast("关闭wifi失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        postToast("关闭wifi失败，请检查是否已拦截");
                    }
                    boolean bwifiOpened = false;
                    try {
                        bwifiOpened = wifiManager.setWifiEnabled(true);
                        if (bwifiOpened) {
                            do {// 等待打开完成
                                SystemClock.sleep(300);
                            } while (!wifiManager.isWifiEnabled());
                        } else {
                            postToast("打开wifi失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        postToast("打开wifi失败，请检查是否已拦截");
                    }

                    // The result of the nested attempt is returned to this caller.
                    return connectOrScan(true, retryTimes + 1);
                } else {
                    LogUtil.logInfo(logTag, MyApplication.getAppContext().getString(R.string.associating)
                            + state + "    " + networkState);
                    if (info.getSupplicantState() == SupplicantState.COMPLETED
                            && networkState == NetworkInfo.State.CONNECTED) {
                        break;
                    }
                    SystemClock.sleep(1000);
                }
            }

            LogUtil.logInfo(logTag, MyApplication.getAppContext().getString(R.string.connect_success_wifi));

            wifiManager.saveConfiguration();

            return WifiConnectState.CONNECTED_SPECIFIED_WIFI;
        } else {
            return WifiConnectState.CONNECTED_ERROR;
        }
    }

    /**
     * 连接wifi 或进行扫描
     *
     * @return
     */
    public WifiConnectState connectOrScan(boolean retry, int retryTimes) {
        // Any throwable during the attempt, including from the association helpers, is logged and
        // makes the method return null, so callers must handle a null state.
        WifiConnectState connectState;
        try {
            if (!wifiManager.isWifiEnabled()) {
                connectState = WifiConnectState.NO_WIFI;
            } else if ((pendingConnection.isConnecting() && WifiUtils
                    .getConnectionInfo(context) != null) || (wifiManager
                    .isWifiEnabled() && WifiUtils
                    .getConnectionInfo(context) != null)) {
                // Wifi已经打开且已有连接
                connectState = WifiUtils.isWifiConnected(context)
                        ? WifiConnectState.CONNECTED_SPECIFIED_WIFI
                        : WifiConnectState.OTHER_WIFI;
            } else {
                // Reached when WiFi is enabled but WifiUtils.getConnectionInfo gave null. If
                // isWifiConnected still reports a connection, the scan is skipped and the result
                // is CONNECTED_SPECIFIED_WIFI.
                if (!WifiUtils.isWifiConnected(context)) {
                    // wifi打开且还未连接上
                    LogUtil.logInfo(logTag, MyApplication.getAppContext().getString(R.string.wifi_is_open)
                            + wifiManager.getWifiState());

                    List<ScanResult> results = null;

                    ScanResult best = null;
                    // Up to 8 scan rounds 500 ms apart, about 4 s, until pickConfiguredResult
                    // finds a candidate. results keeps the last list obtained, so a round where
                    // startScan fails reuses earlier results, and a SecurityException only posts a
                    // toast.
                    for (int counter = 0; counter < 8; counter++) {
                        try {
                            if (wifiManager.startScan()) {
                                results = wifiManager.getScanResults();
                            }
                        } catch (SecurityException e) {
                            postToast("获取wifi列表失败，请在手机安全软件中打开权限");
                            e.printStackTrace();
                        }

                        if (results != null) {
                            best = pickConfiguredResult(results);
                        }
                        if (best == null) {
                            SystemClock.sleep(500);
                        } else {
                            break;
                        }
                    }

                    if (results == null || results.size() == 0) {
                        // There are no access points available or there is no
                        // network found.
                        LogUtil.logInfo(logTag, MyApplication.getAppContext().getString(R.string.has_not_wifi));
                        return WifiConnectState.NO_WIFI;
                    }

                    if (best == null) {
                        // 扫描后仍未找到可连接的wifi时，启用信号最强的已配置网络

                        // Scan完成，记录已经配置的network以便后续connect
                        List<WifiConfiguration> configs = wifiManager
                                .getConfiguredNetworks();
                        wifiManager.saveConfiguration();
                        List<ScanResult> needConfig = new ArrayList<ScanResult>();
                        Map<String, Integer> configedmap = new HashMap<String, Integer>();

                        // Pairs each scan result with saved configurations whose quoted SSID and
                        // BSSID both match exactly. configedmap keeps the last networkId seen per
                        // BSSID, and needConfig can hold a result twice when two configurations
                        // match it.
                        for (ScanResult result : results) {
                            for (WifiConfiguration config : configs) {
                                if (result.BSSID != null
                                        && config.BSSID != null
                                        && result.SSID != null
                                        && config.SSID != null
                                        && config.SSID.equals("\""
                                        + result.SSID + "\"")
                                        && config.BSSID.equals(result.BSSID)) {
                                    needConfig.add(result);
                                    configedmap
                                            .put(result.BSSID, config
                                                    .networkId);
                                }
                            }
                        }
                        if (needConfig.size() > 0) {// 已配置时，启动它连接
                            ScanResult rc = pickStrongest(needConfig);
                            int networkIdConfiged = configedmap
                                    .get(rc.BSSID);
                            // The saved network is only enabled here; the method still returns
                            // NO_SPECIFIED_WIFI without waiting for it to associate.
                            wifiManager.enableNetwork(networkIdConfiged,
                                    true);
                        }

                        LogUtil.logInfo(logTag, MyApplication.getAppContext().getString(R.string.no_assign_wifi));
                        return WifiConnectState.NO_SPECIFIED_WIFI;
                    }

                    // calculateSignalLevel with 5 levels maps RSSI onto 0 to 4; levels 0, 1 and 2
                    // count as weak, so only levels 3 and 4 go on to connect.
                    if (WifiManager.calculateSignalLevel(best.level, 5) <= 2) {
                        // 信号过低的话，不连接
                        return WifiConnectState.LEVEL_WEAK;
                    }

                    // Earlier configurations for this SSID and BSSID are cleared through WifiUtils
                    // before a fresh one is built and added.
                    WifiUtils.removeConfiguredNetworks(context, best.SSID,
                            best.BSSID);

                    WifiConfiguration config = buildConfiguration(
                            best.SSID, best.BSSID);
                    // addNetwork yields the new network id, or -1 when the system rejects the
                    // configuration.
                    int networkId = wifiManager.addNetwork(config);
                    LogUtil.logInfo(logTag, MyApplication.getAppContext().getString(R.string.need_to_conn) + networkId);

                    // retry picks the path that can restart WiFi and recurse; retryTimes only
                    // matters on that path.
                    return retry ? retryAssociation(networkId, retryTimes) : waitForAssociation(networkId);
                }
                connectState = WifiConnectState.CONNECTED_SPECIFIED_WIFI;
            }
        } catch (Throwable e) {
            LogUtil.logException(e);
            connectState = null;
        }
        return connectState;
    }

    /**
     * Upper-cases the capabilities and looks for WPA or WEP; for example, [WPA2-PSK-CCMP][ESS] has
     * WPA at index 1 and counts as secured. A null argument throws.
     */
    public boolean isSecured(String capabilities) {
        capabilities = capabilities.toUpperCase();
        return capabilities.indexOf("WPA") > 0 || capabilities.indexOf("WEP") > 0;
    }

    /**
     * 获取wifi网络的DetailedState
     */
    public NetworkInfo.DetailedState getDetailedState() {
        NetworkInfo ni = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return ni.getDetailedState();
    }

    /**
     * Keeps results whose security type WifiUtils reports as 1 and whose SSID isLorneBexNetwork
     * accepts. Returns the strongest of them, or null when none qualify; connectOrScan joins a
     * non-null result.
     */
    public ScanResult pickConfiguredResult(List<ScanResult> results) {
        List<ScanResult> freeRes = new ArrayList<ScanResult>();
        for (ScanResult result : results) {
            if (WifiUtils.getSecurityType(result.capabilities) == 1
                    && WifiUtils.isLorneBexNetwork(result.SSID)) {
                freeRes.add(result);
            }
        }
        if (freeRes.size() > 0) {
            return pickStrongest(freeRes);
        }
        return null;
    }

    /**
     * Uses key management NONE, so no password is set. The SSID is wrapped in double quotes, the
     * form WifiConfiguration uses for a plain name.
     */
    public WifiConfiguration buildConfiguration(String networkSSID,
                                                String networkBssid) {

        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + networkSSID + "\"";
        config.hiddenSSID = false;
        config.status = WifiConfiguration.Status.ENABLED;

        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        config.allowedPairwiseCiphers
        .set(WifiConfiguration.PairwiseCipher.TKIP);
        config.allowedPairwiseCiphers
                .set(WifiConfiguration.PairwiseCipher.CCMP);
        config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

        return config;
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    /**
     * Asks for WiFi only when it is off and returns without waiting for the state change; a
     * failure shows up only as a toast.
     */
    public void enableWifi() {
        try {
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            postToast("打开wifi失败，请检查是否已拦截");
        }
    }
}
