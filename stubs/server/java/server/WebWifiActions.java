// The backend's working replacement (tests and the start command): web pages, sharing, and the shop router's portal (a device, plain stand-in).
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Backend side: get_gateway_key (batched with BrowseActions' get_bui_info) hands the app a key
 * for the router of the shop whose LAN MAC it sends (merchants.smac): time_key is the time, and
 * gateway_key = md5(merchant's gateway_secret + time_key); each key given out is logged in
 * wifi_auths. html_user_agreement and the pages under /pages/<name> come from the pages table
 * (name, title, body).
 *
 * Router side: the shop router is a device, so startRouter runs a plain stand-in of merchant 1's
 * router on this machine: /preauth.asp and /wifirz.php on port 8000 and /router/lan_mac_show.cgi
 * without a port (80, when that can be had). wifirz.php signs the phone in when key is
 * md5(its secret + rnd).
 */
public class WebWifiActions {
	/** The port of the router's portal (RouterDetector, WifiAuthenticator). */
	public static final int ROUTER_PORT = 8000;

	private static HttpServer router, lan;

	public static void register(Backend b) {
		Api api = b.api();
		api.on("get_gateway_key", true, WebWifiActions::gatewayKey);
		api.on("html_user_agreement", false, req -> {
			JsonObject page = req.row("pages", "name", "user_agreement", "No user agreement");
			return html(Store.s(page, "title"), Store.s(page, "body"));
		});
		b.serve("/pages/", ex -> {
			String name = ex.getRequestURI().getPath().substring("/pages/".length());
			JsonObject page;
			synchronized (b.store()) {
				page = b.store().find("pages", "name", name.replaceFirst("\\.html?$", ""));
			}
			if (page == null) {
				Api.send(ex, 404, "text/plain", "No such page".getBytes(StandardCharsets.UTF_8));
			} else {
				sendHtml(ex, Store.s(page, "title"), Store.s(page, "body"));
			}
		});
	}

	static Object gatewayKey(Req req) {
		JsonObject m = null;
		for (JsonObject row : req.store.table("merchants")) {
			if (req.has("smac") && req.get("smac").equalsIgnoreCase(Store.s(row, "smac"))) {
				m = row;
			}
		}
		if (m == null || Store.s(m, "gateway_secret").isEmpty()) {
			throw new Api.Refusal("This Wi-Fi is not a partner shop's");
		}
		String timeKey = String.valueOf(System.currentTimeMillis() / 1000);
		JsonObject log = new JsonObject();
		log.addProperty("bui_id", Store.i(m, "bui_id"));
		log.addProperty("pus_id", Store.i(req.user(), "pus_id"));
		for (String f : new String[] {"mobile", "mac", "ip", "lanip", "smac", "wanip"}) {
			log.addProperty(f, req.get(f));
		}
		log.addProperty("time_key", timeKey);
		req.store.insert("wifi_auths", "wa_id", log);
		JsonObject out = new JsonObject();
		out.addProperty("gateway_key", md5(Store.s(m, "gateway_secret") + timeKey));
		out.addProperty("time_key", timeKey);
		return out;
	}

	/**
	 * Starts the router stand-in as merchant 1 of the store has it set up (its smac and secret),
	 * if it is not running: false when port 8000 is taken by something else. The LAN page on port
	 * 80 is added when that port is free too.
	 */
	public static synchronized boolean startRouter(Backend b) {
		if (router != null) {
			return true;
		}
		JsonObject shop;
		synchronized (b.store()) {
			shop = b.store().find("merchants", "bui_id", 1).deepCopy();
		}
		final String lanMac = Store.s(shop, "smac");
		final String secret = Store.s(shop, "gateway_secret");
		try {
			router = listen(ROUTER_PORT);
		} catch (IOException e) {
			return false;
		}
		router.createContext("/preauth.asp", ex -> send(ex, "text/html",
				"<script>var lanmacaddr = \"" + lanMac + "\";\nvar wanip = \"127.0.0.1\";</script>"));
		router.createContext("/wifirz.php", ex -> {
			Map<String, String> q = new LinkedHashMap<String, String>();
			Api.parseForm(ex.getRequestURI().getRawQuery(), q);
			boolean ok = "login".equals(q.get("action")) && q.get("rnd") != null
					&& md5(secret + q.get("rnd")).equals(q.get("key"));
			send(ex, "application/json; charset=utf-8", ok ? "{\"R\":\"1\",\"M\":\"\",\"D\":{\"wifirz\":{\"status\":1}}}"
					: "{\"R\":\"0\",\"M\":\"Wrong gateway key\",\"D\":{}}");
		});
		router.start();
		try {
			lan = listen(80);
			lan.createContext("/router/lan_mac_show.cgi", ex -> send(ex, "application/json",
					"{\"lan_mac\":\"" + lanMac.replace(':', '-') + "\"}"));
			lan.start();
		} catch (IOException e) {
			// port 80 is not ours to take here: RouterDetector then finds the router on port 8000
		}
		return true;
	}

	/** Stops the router stand-in (frees its ports for another run of the tests). */
	public static synchronized void stopRouter() {
		for (HttpServer s : new HttpServer[] {router, lan}) {
			if (s != null) {
				s.stop(0);
			}
		}
		router = lan = null;
	}

	private static HttpServer listen(int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "router");
			t.setDaemon(true);
			return t;
		}));
		return s;
	}

	private static void send(HttpExchange ex, String type, String body) throws IOException {
		Api.send(ex, 200, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void sendHtml(HttpExchange ex, String title, String body) throws IOException {
		send(ex, "text/html; charset=utf-8", html(title, body));
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1>" + body + "</body></html>";
	}

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
