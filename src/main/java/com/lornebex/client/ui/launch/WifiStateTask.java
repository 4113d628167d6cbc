/*
 * Runs WifiConnector.connectWifi off the main thread, then back on it maps the resulting
 * WifiConnectState to a seekHandler message. A null state sends nothing and leaves wifiStateKnown
 * false. A result that arrives after a timeout is recorded as known but not acted on.
 */
package com.lornebex.client.ui.launch;

import android.os.AsyncTask;

import com.lornebex.client.ui.wifi.WifiConnectState;
import com.lornebex.client.util.LogUtil;

class WifiStateTask extends AsyncTask<String, String, WifiConnectState> {

    final WifiSeekMessageHandler handlerCallback;

    WifiStateTask(WifiSeekMessageHandler messageHandler) {
        this.handlerCallback = messageHandler;
    }

    @Override
    protected WifiConnectState doInBackground(String... params) {
        // The String parameter is ignored; execute("") only starts the task.
        return handlerCallback.activity.wifiChecker.connectWifi();
    }

    @Override
    protected void onPostExecute(WifiConnectState state) {
        LogUtil.logVerbose(handlerCallback.activity.logTag, "wifiAuthState = " + state);
        if (state != null) {
            handlerCallback.activity.wifiStateKnown = true;
            if (!handlerCallback.activity.wifiTimedOut) {
                // CONNECTED_SPECIFIED_WIFI sends msgWifiConnected (2), which leads to the update
                // check. LEVEL_WEAK and OTHER_WIFI are treated like NO_SPECIFIED_WIFI and send
                // msgScanWifi (3).
                switch (state) {
                    case CONNECTED_SPECIFIED_WIFI:
                        handlerCallback.activity.seekHandler.sendEmptyMessage(handlerCallback.activity.msgWifiConnected);
                        break;
                    case NO_SPECIFIED_WIFI:
                        handlerCallback.activity.seekHandler.sendEmptyMessage(handlerCallback.activity.msgScanWifi);
                        break;
                    case LEVEL_WEAK:
                    case OTHER_WIFI:
                        handlerCallback.activity.seekHandler.sendEmptyMessage(handlerCallback.activity.msgScanWifi);
                        break;
                    case CONNECTED_ERROR:
                        // msgConnectError
                        handlerCallback.activity.seekHandler.sendEmptyMessage(6);
                        break;
                    case START_ERROR:
                        // msgStartError
                        handlerCallback.activity.seekHandler.sendEmptyMessage(7);
                        break;
                    case NO_WIFI:
                        // msgNoWifi
                        handlerCallback.activity.seekHandler.sendEmptyMessage(5);
                        break;
                    // Any state not listed is handled as a connect error (6).
                    default:
                        handlerCallback.activity.seekHandler.sendEmptyMessage(6);
                        break;
                }
            }
        }

    }
}
