/*
 * Handles the Wi-Fi screen's handler messages by reading and updating the owning activity's fields
 * directly. Message 5 rebuilds two hotspot containers from cached item views, and 8 relabels the
 * row being connected. Message 291 forwards a network-change Intent to the activity, and 3 runs a
 * Wi-Fi scan that reschedules itself. Every path returns true except a failed scan start, which
 * returns false after queuing a retry.
 */
package com.lornebex.client.ui.wifi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

class WifiManagerHandler implements Handler.Callback {

    final WifiManagerActivity activity;

    WifiManagerHandler(WifiManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                // handle wifi list
                if (activity.freeHotLayout != null) {
                    activity.freeHotLayout.removeAllViews();

                    if (activity.hotItemViews != null
                            && activity.hotItemViews.size() > 0) {
                        // Locks on the activity class, the same monitor other code uses when
                        // touching these view lists. Views that already have a parent are skipped
                        // because adding a parented view again would throw.
                        synchronized (WifiManagerActivity.class) {
                            for (int i = 0; i < activity.hotItemViews.size(); i++) {
                                View view = activity.hotItemViews.get(i);
                                if (view.getParent() == null) {
                                    activity.freeHotLayout.addView(view);
                                }
                            }
                        }
                        activity.freeWifiLayout.setVisibility(View.VISIBLE);
                    } else {
                        // 热点列表为空，隐藏热点列表
                        activity.freeWifiLayout.setVisibility(View.GONE);
                    }
                }

                if (activity.seekHotLayout != null) {
                    activity.seekHotLayout.removeAllViews();
                    synchronized (WifiManagerActivity.class) {
                        for (int i = 0; i < activity.freeItemViews.size(); i++) {
                            View view = activity.freeItemViews.get(i);
                            if (view.getParent() == null) {
                                activity.seekHotLayout.addView(view);
                            }
                        }
                    }

                }
                break;

            case 8:
                // Finds the row by the BSSID currently being connected. A missing entry gives null
                // and the message does nothing; a found view must carry a ViewHolder tag.
                View v = activity.viewsByBssid.get(activity.connectingBssid);
                if (v != null) {
                    ViewHolder holder = (ViewHolder) (v.getTag());
                    holder.labelView.setText(activity.associatingText);

                }
                break;

            case 291:
                if (msg != null && msg.obj != null && msg.obj instanceof Intent) {
                    activity.onNetworkChanged(activity, (Intent) msg.obj, false);
                }
                break;

            case 3:
                // With Wi-Fi off nothing is rescheduled, so the scan loop stops until message 3 is
                // sent again.
                if (activity.wifiManager.isWifiEnabled()) {
                    activity.progressBar.setVisibility(View.VISIBLE);
                    try {
                        boolean scanResult = activity.wifiManager.startScan();
                        if (!scanResult) {
                            LogUtil.logVerbose(WifiManagerActivity.TAG, "扫描wifi 失败");
                            // 扫描失败，1秒后重试
                            activity.handler.removeMessages(3);
                            activity.handler.sendEmptyMessageDelayed(3, 1000);
                            return false;
                        } else {
                            LogUtil.logVerbose(WifiManagerActivity.TAG, "扫描wifi 成功");
                        }
                    } catch (SecurityException e) {
                        // A SecurityException is shown as a toast and then falls through, so the
                        // 10-second rescan is still scheduled.
                        e.printStackTrace();
                        ToastUtil.show(activity.context, "扫描wifi失败，请检查是否已拦截");
                    }

                    // 扫描下一次热点信息,10秒刷新一次
                    activity.handler.sendEmptyMessageDelayed(3, 10000);
                }
                break;
        }

        return true;
    }
}
