/*
 * Per-row state for the Wi-Fi list, filled by WifiManagerActivity.createItemView and read from the
 * row's tag by ItemClickListener. networkId stays -1 unless a saved or current connection supplies
 * one.
 */
package com.lornebex.client.ui.wifi;

import android.net.wifi.ScanResult;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
    TextView nameView;
    TextView labelView;
    ImageView signalView;
    ImageView lockView;
    ImageView connectingView;
    TextView subtitleView;
    ScanResult scanResult;

    String ssid;

    String bssid;

    int security;

    boolean isSaved;

    int networkId;
    boolean isConnected;
    final WifiManagerActivity activity;

    ViewHolder(WifiManagerActivity activity)
    {
        this.activity = activity;
        networkId = -1;
    }
}
