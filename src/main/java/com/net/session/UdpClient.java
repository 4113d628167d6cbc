package com.net.session;

import com.lornebex.client.util.LogUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Arrays;

/**
 * The UDP link to the message server: one socket, a receive thread, and the packet sequence.
 * Every datagram, either way, is a 32-byte header and a body. Header: "77"
 * (UdpProtocol2.PROTOCOL_TAG), 8-byte sequence number, 2-byte kind, 1 reserved byte, 1 broadcast
 * count, 2-byte datagram length, 2-byte body length at 16, 14 zero bytes; numbers little-endian
 * (ByteUtils). A reply's body opens with the code of the request it answers (1 login, 8 heartbeat,
 * 3 timed request); a body with any other code (2, and what the server sends unasked) carries
 * data.
 */
public class UdpClient {

	static final int DEFAULT_PORT = 8091;

	/**
	 * "host:port" of the server the login goes to.
	 */
	public static char[] serverAddress = new char[0];

	/**
	 * The server the last successful login went to.
	 */
	public static String loginHost;

	private static volatile boolean running;
	private static volatile DatagramSocket socket;
	private static volatile InetSocketAddress server;
	private static int sequence;

	/**
	 * Opens the socket and starts receiving, unless that is already done.
	 */
	public UdpClient() {
		setRunning(true);
	}

	public static synchronized int nextSequence() {
		return ++sequence;
	}

	public static boolean isRunning() {
		return running;
	}

	/**
	 * false closes the socket, which ends the receive thread.
	 */
	public static synchronized void setRunning(boolean run) {
		if (run && !running) {
			try {
				socket = new DatagramSocket();
			} catch (SocketException e) {
				LogUtil.logError("UDP", e);
				return;
			}
			running = true;
			new Thread(new ReceiveLoop(socket), "UdpClient").start();
		} else if (!run && running) {
			running = false;
			socket.close();
		}
	}

	/**
	 * host and port from "host:port"; a bare host gets DEFAULT_PORT.
	 */
	static void setServer(String hostPort) {
		serverAddress = hostPort.toCharArray();
		int colon = hostPort.lastIndexOf(':');
		try {
			if (colon > 0) {
				server = new InetSocketAddress(hostPort.substring(0, colon),
						Integer.parseInt(hostPort.substring(colon + 1).trim()));
			} else {
				server = new InetSocketAddress(hostPort, DEFAULT_PORT);
			}
		} catch (IllegalArgumentException e) {
			LogUtil.logError("UDP", "bad server " + hostPort, e);
			server = null;
		}
	}

	/**
	 * Puts the header before body and sends it to the server. Returns the time of sending (ms).
	 */
	public static long sendPacket(byte[] body, int seq) {
		long time = System.currentTimeMillis();
		DatagramSocket s = socket;
		InetSocketAddress to = server;
		if (!running || s == null || to == null) {
			return time;
		}
		byte[] header = ByteUtils.concatWithLength(32, UdpProtocol2.PROTOCOL_TAG.getBytes(),
				ByteUtils.longToBytes(seq), new byte[4], ByteUtils.shortToBytes((short) (32 + body.length)),
				ByteUtils.shortToBytes((short) body.length));
		byte[] packet = ByteUtils.concatWithLength(32 + body.length, header, body);
		try {
			s.send(new DatagramPacket(packet, packet.length, to));
		} catch (IOException e) {
			LogUtil.logWarning("UDP", "send failed", e);
		}
		return time;
	}

	/**
	 * After a refused login: the next server in the list, if any. Otherwise the state stays
	 * unlogged and the next start of the message service tries again.
	 */
	public static void reLogin() {
		SequenceCursor cursor = SequenceCursor.getInstance();
		if (cursor.hasNext()) {
			cursor.next();
			UdpSession.sendLoginPacket();
		} else {
			LogUtil.logInfo("UDP", "no server took the login");
		}
	}

	static void dispatch(byte[] data) {
		if (data.length < 36 || !UdpProtocol2.PROTOCOL_TAG.equals(new String(data, 0, 2))) {
			return;
		}
		int code = ByteUtils.readInt(data, 32);
		if (code == UdpProtocol2.PARAM_1) {
			UdpProtocol2.handleLoginResponse(data);
		} else if (code == UdpProtocol2.PARAM_8) {
			UdpProtocol2.handleHeartbeatResponse(data);
		} else if (code == UdpProtocol2.PARAM_3) {
			UdpProtocol2.handleAckResponse(data);
		} else {
			UdpProtocol2.handleDataResponse(data);
		}
	}

	/**
	 * Hands every datagram to dispatch until the socket is closed. A packet that fails to parse is
	 * logged and dropped.
	 */
	private static class ReceiveLoop implements Runnable {
		private final DatagramSocket socket;

		ReceiveLoop(DatagramSocket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			byte[] buffer = new byte[65535];
			while (!socket.isClosed()) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				try {
					socket.receive(packet);
					dispatch(Arrays.copyOf(packet.getData(), packet.getLength()));
				} catch (IOException e) {
					if (!socket.isClosed()) {
						LogUtil.logWarning("UDP", "receive failed", e);
					}
				} catch (RuntimeException e) {
					LogUtil.logError("UDP", "bad packet", e);
				}
			}
		}
	}
}
