/*
 * Routes a tap on a Wi-Fi list row using the ViewHolder stored as the row's tag. An unsaved,
 * unconnected row with security 1 connects at once; a connected row opens a disconnect dialog, a
 * saved row a forget dialog, and any other row a password dialog. A direct connect clears the
 * label of the row previously marked as connecting, found through viewsByBssid, and records the
 * new connectingBssid and associatingText that createItemView uses for labels.
 */
package com.lornebex.client.ui.wifi;

import android.view.View;

import com.lornebex.client.R;
import com.lornebex.client.util.WifiUtils;

class ItemClickListener implements View.OnClickListener
{
    final WifiManagerActivity activity;

    ItemClickListener(WifiManagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Views without a ViewHolder tag are ignored; createItemView sets the tag on the same rows
        // it gives this listener.
        if (v.getTag() == null)
            return;
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        View connectingView;
        ViewHolder holder;
        // Security 1 is the value for which createItemView hides the lock icon, so only such rows
        // connect without a dialog.
        if ((!viewHolder.isConnected) && (!viewHolder.isSaved) && (viewHolder.security == 1))
        {
            WifiUtils.connectToScanResult(activity, viewHolder.scanResult);
            if (activity.connectingBssid != null)
            {
                connectingView = (View) activity.viewsByBssid.get(activity.connectingBssid);
                if (connectingView != null)
                {
                    holder = (ViewHolder) connectingView.getTag();
                    holder.labelView.setText("");
                }
            }
            activity.handler.removeMessages(3);
            activity.handler.sendEmptyMessage(3);
            activity.connectingBssid = viewHolder.scanResult.BSSID;
            activity.associatingText = activity.getString(R.string.associating);
            WifiConnector.pendingConnection.setPendingSsid(viewHolder.scanResult.SSID);
        } else if (viewHolder.isConnected) {
            // Connected rows are checked before saved ones, because createItemView marks a
            // connected row as saved too.
            activity.showActionDialog(WifiManagerActivity.ACTION_DISCONNECT, viewHolder.ssid, viewHolder.networkId);
        } else if (viewHolder.isSaved) {
            activity.showActionDialog(WifiManagerActivity.ACTION_FORGET, viewHolder.ssid, viewHolder.networkId);
            activity.selectedBssid = viewHolder.bssid;
        } else {
            activity.showEncryptedDialog(WifiManagerActivity.ACTION_CONNECT, viewHolder.scanResult.SSID, viewHolder.security, viewHolder.scanResult.BSSID);
            activity.selectedBssid = viewHolder.bssid;
        }
    }
}
