package com.lornebex.client.config;

import com.lornebex.client.util.PrefsUtils;

/**
 * Backend addresses. All of them derive from one setting, the system property "server.base"
 * (default: this machine's loopback, where the replacement server listens); the UDP push peer is
 * the system property "push.host". Both are read once, when this class is loaded.
 */
public class ServerConfig {

	/** Scheme, host and port of the backend, without a trailing slash. */
	private static final String BASE = System.getProperty("server.base", "http://127.0.0.1:8090");

	/** Production, development and local API endpoints, in the order of the switch dialog. */
	public static final String[] SERVER_URLS = { BASE + "/api", BASE + "/api", BASE + "/api" };

	/** Enables the server switch dialog on the register screen and debug logging. */
	public static boolean useDevServer = false;

	/** Update check; callers append "&mac=..&V=30&version=..". */
	public static final String VERSION_URL = BASE + "/api?A=get_version";

	/** Seat-map pages; callers append "&d=..&s=..". */
	public static final String WEB_URL = BASE + "/seat/reserve.html?";
	public static final String WEB_MG_URL = BASE + "/seat/manage.html?";

	/** Comma-separated host:port list of the UDP message servers. */
	public static final String SERVER_HOST = System.getProperty("push.host", "127.0.0.1:8091");

	/** Public SSIDs the app joins by itself (WifiUtils.isLorneBexNetwork's keyword). */
	public static final String[] WIFI_SSID_KEYWORDS = { "77.NET" };

	/**
	 * Upper-case BSSID prefixes of the two router types (2 and 1, see RouterDetector). None is
	 * known here, so RouterDetector goes by RouterCache and tries both.
	 */
	public static final String[] ROUTER_MAC_PREFIXES = {};
	public static final String[] MAC_PREFIXES = {};

	/** DeviceUtil.getMacAddress keeps the device MAC here once it is found. */
	public static String cachedMacAddress;

	/** The API endpoint: the one picked in the switch dialog when that is enabled. */
	public static String getServerUrl() {
		if (useDevServer) {
			return PrefsUtils.getString("server_url", SERVER_URLS[0]);
		}
		return SERVER_URLS[0];
	}

	/** True when the endpoint in use is not the production one. */
	public static boolean isDevServer() {
		return !SERVER_URLS[0].equals(getServerUrl());
	}
}
