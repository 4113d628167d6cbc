/*
 * Performs one heartbeat per run while holding the Wi-Fi wake helper: it sends and records a
 * keep-alive packet, reconnects after missedLimit unanswered sends, and stops the schedule when
 * UdpClient is not running.
 */
package com.net.session;

import com.lornebex.client.util.LogUtil;

// 心跳包发送线程
final class HeartbeatThread extends Thread
{
	@Override
	public void run()
	{
		// 唤醒Wifi
		HeartbeatScheduler.wifiHelper.acquire();
		// A reply at or after the previous send's second answers every earlier send, so the log
		// restarts; this check runs before lastPulseSecs is overwritten below.
		if (UdpProtocol2.lastHeartbeatTime >= HeartbeatScheduler.lastPulseSecs) HeartbeatScheduler.pulseLog.clear();
		if (UdpClient.isRunning()) {
			// 构造心跳包
			byte[] pulsePacket = UdpProtocol2.buildKeepAlivePacket();
			LogUtil.logInfo("UDP", "" + ByteUtils.toHexColon(pulsePacket));
			// 发送并记录
			HeartbeatScheduler.lastPulse = UdpClient.sendPacket(pulsePacket, UdpClient.nextSequence());
			HeartbeatScheduler.pulseLog.add(HeartbeatScheduler.lastPulse);
			HeartbeatScheduler.lastPulseSecs = (int)(System.currentTimeMillis() / 1000);
			// 超过5次未回应，则认为Udp通信断开。重新连接
			if (HeartbeatScheduler.pulseLog.size() >= HeartbeatScheduler.missedLimit && UdpClient.isRunning()) {
				LogUtil.logInfo("UDP", "未接受心跳包达到 5次，重新登录");
				UdpSession.reconnect();
			}
		} else {
			HeartbeatScheduler.stopPulse();
		}
		// 释放Wifi
		HeartbeatScheduler.wifiHelper.release();
	}
}
