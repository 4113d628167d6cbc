package com.net.session;

/**
 * Logs in to the message server the server list (SequenceCursor) points at.
 */
public class UdpSession {

	public static void sendLoginPacket() {
		UdpClient.setServer(SequenceCursor.getInstance().current());
		UdpClient.sendPacket(UdpProtocol2.buildLoginPacket(), UdpClient.nextSequence());
	}

	/**
	 * The session is lost (heartbeats unanswered, or the server no longer knows it): log in again.
	 * The heartbeat alarm keeps running.
	 */
	public static void reconnect() {
		sendLoginPacket();
	}
}
