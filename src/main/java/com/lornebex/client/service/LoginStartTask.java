/*
 * Runs on the request executor to begin a message-server login: on a dev server it asks for the
 * server list over HTTP, otherwise it loads the comma-separated configured hosts into the cursor
 * and connects.
 */
package com.lornebex.client.service;

import com.net.session.SequenceCursor;
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.util.LogUtil;

class LoginStartTask implements Runnable {

    final MsgService service;

    LoginStartTask(MsgService service) {
        this.service = service;
    }

    @Override
    public void run() {
        LogUtil.logVerbose(MsgService.LOG_TAG, "service开启登录消息服务器");
        if (ServerConfig.isDevServer()) {
            service.requestNoticeServer();
        } else {
            String noticeIps = ServerConfig.SERVER_HOST;
            SequenceCursor.getInstance().setItems(noticeIps.split(","));
            service.connectServer();
        }
    }

}
