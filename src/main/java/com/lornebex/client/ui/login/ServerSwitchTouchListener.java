/*
 * Hidden switch for the server environment: presses on the view are counted in the activity's
 * serverSwitchTaps field. The fifth press resets the count and opens a dialog listing the three
 * SERVER_URLS entries, with the current one preselected. ServerChoiceListener saves the choice.
 * Because of setCancelable(false), the dialog closes only through a choice or its cancel button.
 */
package com.lornebex.client.ui.login;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.util.PrefsUtils;

class ServerSwitchTouchListener implements View.OnTouchListener {
    final RegistActivity activity;

    ServerSwitchTouchListener(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN counts, so each press counts once; other actions of the gesture return
        // false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.serverSwitchTaps = this.activity.serverSwitchTaps + 1;
            if (this.activity.serverSwitchTaps > 4) {
                this.activity.serverSwitchTaps = 0;
                // Stays -1 when the stored URL matches none of the three, so no item is checked.
                int selected = -1;
                String current_url = PrefsUtils.getString("server_url", ServerConfig.SERVER_URLS[0]);
                if (current_url.equals(ServerConfig.SERVER_URLS[0])) {
                    selected = 0;
                } else if (current_url.equals(ServerConfig.SERVER_URLS[1])) {
                    selected = 1;
                } else if (current_url.equals(ServerConfig.SERVER_URLS[2])) {
                    selected = 2;
                }
                new AlertDialog.Builder(this.activity).setTitle("请选择环境：").setIcon(android.R.drawable.ic_dialog_info).setCancelable(false).setSingleChoiceItems(new String[]{"正式环境 " + ServerConfig.SERVER_URLS[0].split("//")[1].split("/")[0], "开发环境 " + ServerConfig.SERVER_URLS[1].split("//")[1].split("/")[0], "本地环境 " + ServerConfig.SERVER_URLS[2].split("//")[1].split("/")[0]}, selected, new ServerChoiceListener(this)).setNegativeButton("取消", null).show();
            }
            return true;
        }
        return false;
    }
}
