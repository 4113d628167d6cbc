/*
 * Message state machine behind WifiSeekActivity.seekHandler. msgCheckWifi starts WifiStateTask,
 * and its result or a timeout leads to msgWifiConnected or msgFinishWifi. Those go on to the
 * update check or to login through startLogin("0"). The numeric cases 549 to 552 and 294 end in a
 * login retry, a skip or finishing the activity.
 */
package com.lornebex.client.ui.launch;

import android.os.Handler;
import android.os.Message;

import com.lornebex.client.R;
import com.lornebex.client.ui.wifi.WifiAuthenticator;
import com.lornebex.client.update.UpdateChecker;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.util.WifiUtils;

class WifiSeekMessageHandler implements Handler.Callback{

    final WifiSeekActivity activity;

    WifiSeekMessageHandler(WifiSeekActivity wifiSeekActivity) {
        this.activity = wifiSeekActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false hands the message to the plain Handler's own handleMessage, which does
        // nothing, so the chain stops after Back.
        if (activity.backPressed) {
            return false;
        }
        switch (msg.what) {
            case 1: // msgCheckWifi
                new WifiStateTask(this).execute("");
                break;
            case 2: // msgWifiConnected
                // Marks the specified Wi-Fi so that a later login takes the authentication path,
                // then runs the update check.
                activity.specifiedWifiConnected = true;
                activity.seekHandler.sendEmptyMessage(11);
                break;
            case 3: // msgScanWifi
                activity.seekHandler.sendEmptyMessage(12);
                break;
            case 4: // msgSkipScan
                LogUtil.logInfo(activity.logTag, "跳过扫描");
                // Clearing the flag makes onLoginSuccess go straight to TabMainActivity.
                activity.specifiedWifiConnected = false;
                activity.loginController.startLogin("0");
                break;
            case 5: // msgNoWifi
                activity.seekHandler.sendEmptyMessage(12);
                break;
            case 6: // msgConnectError
                activity.seekHandler.sendEmptyMessage(12);
                break;
            case 7: // msgStartError
                activity.seekHandler.sendEmptyMessage(12);
                break;
            case 8: // msgLoginRetry
                activity.loginController.startLogin("0");
                break;
            case 549:
            case 550:
            case 551:
                // Re-enters login: msgLoginRetry when the specified Wi-Fi is connected, otherwise
                // msgSkipScan, which also clears the flag.
                activity.seekHandler.sendEmptyMessage(
                        activity.specifiedWifiConnected ? 8 : 4);
                break;
            case 552:
                ToastUtil.showToast(activity, R.string.version_too_low);
                activity.finish();
                break;
            case 294:
                activity.finish();
                break;
            case 9: // msgTimeout
                // Acts only if WifiStateTask has not reported yet; setting wifiTimedOut makes the
                // task ignore a late result.
                if (!activity.wifiStateKnown) {
                    activity.wifiTimedOut = true;
                    activity.seekHandler.sendEmptyMessage(12);
                }
                break;
            case WifiSeekActivity.msgStartAuth:
                WifiAuthenticator.start(activity);
                break;
            case 11: // msgUpdateCheck
                // The checker is handed seekHandler, so its outcomes come back as messages here.
                new UpdateChecker(activity, activity.seekHandler).checkUpdate();
                LogUtil.logInfo(activity.logTag, "app更新");
                break;
            case 12: // msgFinishWifi
                // With a network it goes to the update check, and without one it goes straight to
                // login. removeMessages then drops queued duplicates of msgFinishWifi, so this
                // step runs once per burst.
                synchronized (activity.scanLock) {
                    if (WifiUtils.hasNetwork(activity)) {
                        activity.seekHandler.sendEmptyMessage(11);
                    } else {
                        activity.seekHandler.sendEmptyMessage(4);
                    }
                    activity.seekHandler.removeMessages(12);
                }
                break;
        }
        return true;
    }

}
