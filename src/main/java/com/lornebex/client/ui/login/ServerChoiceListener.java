/*
 * Saves the server URL picked in the environment dialog under the server_url preference, then
 * dismisses the dialog.
 */
package com.lornebex.client.ui.login;

import android.content.DialogInterface;

import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.util.PrefsUtils;

class ServerChoiceListener implements DialogInterface.OnClickListener {
    final ServerSwitchTouchListener touchListener;

    ServerChoiceListener(ServerSwitchTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        // Positions 0 to 2 map to the same index of ServerConfig.SERVER_URLS; any other position
        // stores the first URL.
        switch (position) {
            case 0:
                PrefsUtils.putString("server_url", ServerConfig.SERVER_URLS[0]);
                break;
            case 1:
                PrefsUtils.putString("server_url", ServerConfig.SERVER_URLS[1]);
                break;
            case 2:
                PrefsUtils.putString("server_url", ServerConfig.SERVER_URLS[2]);
                break;
            default:
                PrefsUtils.putString("server_url", ServerConfig.SERVER_URLS[0]);
                break;
        }
        dialog.dismiss();
    }
}
