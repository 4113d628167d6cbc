/*
 * Runs on the request executor: with no server addresses it logs and gives up, otherwise it resets
 * the address cursor and sends a UDP login packet.
 */
package com.lornebex.client.service;

import com.net.session.SequenceCursor;
import com.net.session.UdpSession;
import com.lornebex.client.util.LogUtil;

class ServerConnectTask implements Runnable {

    final MsgService service;

    ServerConnectTask(MsgService service) {
        this.service = service;
    }

    @Override
    public void run() {
        SequenceCursor cursor = SequenceCursor.getInstance();
        if (!cursor.hasItems()) {
            LogUtil.logInfo(MsgService.LOG_TAG, "没有可用的消息服务器ip");
            return;
        }
        cursor.reset();
        UdpSession.sendLoginPacket();
    }

}
