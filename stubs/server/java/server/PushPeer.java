// The backend's working replacement (tests and the start command): the UDP message server that the app's push service (com.net.session) logs in to.
package server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * On loopback at the port of the "push.host" property (its first host:port; default 8091). Every
 * datagram, either way: a 32-byte header ("77", 8-byte sequence, 4 zero bytes, 2-byte datagram
 * length, 2-byte body length, 14 zero bytes; numbers little-endian) and a body. A request body is
 * int code (1 login, 2 session, 8 heartbeat), int 0, int sequence, short 2, then entries (int tag,
 * int length, value): tag 25 [int 0][int user id], tag 2 the key and a zero byte (login), tag 11
 * the session id (long). A reply opens with the code it answers: login [1][0, or 1 when refused]
 * [sequence][short 0][int 0][int 8][session id], heartbeat [8][0, or 5 when the session is
 * unknown][sequence][short 0]. Pushes go out as bodies of code 2 (push()).
 * <p>
 * The login's key must be the key of one of the user's tokens. Sessions are the store's
 * "push_sessions" rows and pushes wait in its "pushes" table until the user has one, so reset()
 * forgets both.
 */
public class PushPeer {
	static final int DEFAULT_PORT = 8091;
	/** The command name the message record carries (the app's name for it is not known). */
	static final String COMMAND = "SYSNOTI";

	private static final Map<Store, PushPeer> PEERS = new HashMap<Store, PushPeer>();
	private static final SecureRandom RANDOM = new SecureRandom();

	private final Store store;
	private final DatagramSocket socket;
	private long sequence;

	PushPeer(Store store) throws SocketException {
		this.store = store;
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), configuredPort()));
		synchronized (PEERS) {
			PEERS.put(store, this);
		}
		Thread t = new Thread(this::receive, "push-peer");
		t.setDaemon(true);
		t.start();
	}

	/** The port of the first entry of "push.host" (the app's ServerConfig.SERVER_HOST). */
	static int configuredPort() {
		String host = System.getProperty("push.host", "127.0.0.1:" + DEFAULT_PORT).split(",")[0].trim();
		int colon = host.lastIndexOf(':');
		return colon > 0 ? Integer.parseInt(host.substring(colon + 1).trim()) : DEFAULT_PORT;
	}

	public int port() {
		return socket.getLocalPort();
	}

	void stop() {
		socket.close();
	}

	/**
	 * A push of the type for the user, with alert and the name/value pairs as its JSON; sent at once
	 * when the user has a session, else at the user's next login.
	 */
	public static void notify(Store store, Object userId, String type, String alert, Object... pairs) {
		JsonObject json = new JsonObject();
		json.addProperty("type", type);
		json.addProperty("alert", alert);
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (pairs[i + 1] instanceof Number) {
				json.addProperty((String) pairs[i], (Number) pairs[i + 1]);
			} else {
				json.addProperty((String) pairs[i], String.valueOf(pairs[i + 1]));
			}
		}
		synchronized (store) {
			JsonObject row = new JsonObject();
			row.addProperty("pus_id", String.valueOf(userId));
			row.addProperty("type", type);
			row.addProperty("json", json.toString());
			row.addProperty("p_time", System.currentTimeMillis());
			row.addProperty("sent", 0);
			store.insert("pushes", "p_id", row);
			PushPeer peer;
			synchronized (PEERS) {
				peer = PEERS.get(store);
			}
			if (peer != null) {
				peer.deliver(String.valueOf(userId));
			}
		}
	}

	/** The same push to every user who manages the merchant. */
	public static void notifyManagers(Store store, Object buiId, String type, String alert, Object... pairs) {
		synchronized (store) {
			for (JsonObject m : store.where("managers", "bui_id", buiId)) {
				JsonObject user = store.find("users", "pus_phone", Store.s(m, "mn_phone"));
				if (user != null) {
					notify(store, Store.s(user, "pus_id"), type, alert, pairs);
				}
			}
		}
	}

	private void receive() {
		byte[] buf = new byte[65535];
		while (!socket.isClosed()) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(p);
				synchronized (store) {
					answer(Arrays.copyOf(p.getData(), p.getLength()), (InetSocketAddress) p.getSocketAddress());
				}
			} catch (IOException e) {
				if (!socket.isClosed()) {
					e.printStackTrace();
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	private void answer(byte[] data, InetSocketAddress from) throws IOException {
		if (data.length < 46 || data[0] != '7' || data[1] != '7') {
			return;
		}
		ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		long seq = in.getLong(2);
		int bodyEnd = Math.min(data.length, 32 + (in.getShort(16) & 0xffff));
		int code = in.getInt(32);
		String userId = null, key = null;
		long session = 0;
		for (int pos = 46; pos + 8 <= bodyEnd; ) {
			int tag = in.getInt(pos), len = in.getInt(pos + 4);
			pos += 8;
			if (len < 0 || pos + len > bodyEnd) {
				break;
			}
			if (tag == 25 && len >= 8) {
				userId = String.valueOf(in.getInt(pos + 4));
			} else if (tag == 2) {
				key = new String(data, pos, Math.max(0, len - 1), StandardCharsets.ISO_8859_1);
			} else if (tag == 11 && len >= 8) {
				session = in.getLong(pos);
			}
			pos += len;
		}
		if (userId == null) {
			return;
		}
		JsonObject known = store.find("push_sessions", "pus_id", userId);
		boolean alive = known != null && Store.s(known, "session").equals(String.valueOf(session));
		if (alive) {
			known.addProperty("host", from.getAddress().getHostAddress());
			known.addProperty("port", from.getPort());
		}
		if (code == 1) {
			JsonObject token = null;
			for (JsonObject t : store.where("tokens", "pus_id", userId)) {
				if ("ok".equals(Store.s(t, "state")) && Store.s(t, "key").equals(key)) {
					token = t;
				}
			}
			long id = 0;
			if (token != null) {
				if (known != null) {
					store.delete("push_sessions", known);
				}
				id = RANDOM.nextLong() & Long.MAX_VALUE;
				JsonObject row = new JsonObject();
				row.addProperty("pus_id", userId);
				row.addProperty("session", String.valueOf(id));
				row.addProperty("key", key);
				row.addProperty("host", from.getAddress().getHostAddress());
				row.addProperty("port", from.getPort());
				store.insert("push_sessions", null, row);
			}
			send(from, seq, ByteBuffer.allocate(30).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putInt(token == null ? 1 : 0)
					.putInt((int) seq).putShort((short) 0).putInt(0).putInt(8).putLong(id).array());
			if (token != null) {
				deliver(userId);
			}
		} else if (code == 8) {
			send(from, seq, ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN).putInt(8).putInt(alive ? 0 : 5)
					.putInt((int) seq).putShort((short) 0).array());
		} else if (code == 2 && alive) {
			deliver(userId);
		}
	}

	/** Sends the user's waiting pushes to the user's session, if there is one. */
	private void deliver(String userId) {
		JsonObject session = store.find("push_sessions", "pus_id", userId);
		if (session == null) {
			return;
		}
		for (JsonObject row : store.where("pushes", "pus_id", userId)) {
			if (Store.i(row, "sent") == 0) {
				try {
					send(new InetSocketAddress(Store.s(session, "host"), Store.i(session, "port")), ++sequence,
							push(row, Store.s(session, "key")));
					row.addProperty("sent", 1);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Body of a push: [2][0][sequence][short 0], then the record: 54 bytes (byte 8 kind 1, int 12
	 * sender = the push's p_id, int 50 message length), the message, and 32 bytes (int 12 user id,
	 * long 24 time). The message is the hex of the RC4 (with the session's key) of: int 1, byte 0,
	 * int 0, byte 0, int 8, 8-byte command name, int 0, short length, the XML-escaped JSON.
	 */
	static byte[] push(JsonObject row, String key) {
		byte[] text = xml(Store.s(row, "json")).getBytes(StandardCharsets.UTF_8);
		byte[] plain = ByteBuffer.allocate(28 + text.length).order(ByteOrder.LITTLE_ENDIAN).putInt(1).put((byte) 0).putInt(0)
				.put((byte) 0).putInt(8).put(Arrays.copyOf(COMMAND.getBytes(StandardCharsets.US_ASCII), 8)).putInt(0)
				.putShort((short) text.length).put(text).array();
		byte[] message = hex(rc4(plain, key.getBytes(StandardCharsets.ISO_8859_1))).getBytes(StandardCharsets.US_ASCII);
		ByteBuffer b = ByteBuffer.allocate(14 + 54 + message.length + 32).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(2).putInt(0).putInt(Store.i(row, "p_id")).putShort((short) 0);
		b.put(14 + 8, (byte) 1).putInt(14 + 12, Store.i(row, "p_id")).putInt(14 + 50, message.length);
		b.position(14 + 54);
		b.put(message);
		int tail = b.position();
		b.putInt(tail + 12, Integer.parseInt(Store.s(row, "pus_id"))).putLong(tail + 24, Long.parseLong(Store.s(row, "p_time")));
		return b.array();
	}

	private void send(InetSocketAddress to, long seq, byte[] body) throws IOException {
		byte[] out = ByteBuffer.allocate(32 + body.length).order(ByteOrder.LITTLE_ENDIAN).put((byte) '7').put((byte) '7')
				.putLong(seq).putInt(0).putShort((short) (32 + body.length)).putShort((short) body.length)
				.put(new byte[14]).put(body).array();
		socket.send(new DatagramPacket(out, out.length, to));
	}

	static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static byte[] rc4(byte[] input, byte[] key) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[input.length];
		for (int n = 0, i = 0, j = 0; n < input.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[n] = (byte) (input[n] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte x : bytes) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}
