/*
 * Static helpers around the Android WifiManager and ConnectivityManager. They check which network
 * the device is on, add and remove saved network configurations, scan, read addresses and run one
 * blocking HTTP GET. The connection checks share one pattern: a connected wifi NetworkInfo,
 * connection info with an SSID, and a COMPLETED supplicant state must all be present before the
 * SSID or BSSID is compared. addNetwork first calls removeConfiguredNetworks, which loops over
 * findNetworkId, so older entries with the same SSID are cleared before the new one is added.
 * getIpAddress and scanWifi also turn wifi on as a side effect.
 */
package com.lornebex.client.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.format.Formatter;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.config.ServerConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WifiUtils {

	/**
	 * Security kinds returned by getSecurityType and used by the switch in addNetwork; any other
	 * value adds a config with no security bits set.
	 */
	public static final int TYPE_OPEN = 1;
	public static final int TYPE_WEP = 2;
	public static final int TYPE_WPA = 3;
	private static final String TAG = WifiUtils.class.getSimpleName();

	/**
	 * Returns the body only for status 200 or 206. Lines are joined without separators, so a line
	 * break between "a" and "b" gives "ab". Any exception or any other status yields null after
	 * logging. The call blocks the calling thread, up to a 3000 ms connect timeout and a 5000 ms
	 * socket timeout.
	 */
	public static String httpGet(String url) {
		String result = null;
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.socket.timeout", 5000);
		httpClient.getParams().setParameter("http.connection.timeout", 3000);
		// Spaces are replaced because HttpGet rejects a URI that contains them; "a b.txt" becomes
		// "a_b.txt".
		String noSpace = url.replace(" ", "_");
		HttpGet httpGet = new HttpGet(noSpace);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpGet);
		} catch (ClientProtocolException e) {
			LogUtil.logError(TAG, "networkUtil  issueHttpGet " + e.getMessage());
		} catch (IOException e) {
			LogUtil.logError(TAG, "networkUtil  issueHttpGet " + e.getMessage());
		} catch (Exception e) {
			LogUtil.logError(TAG, "networkUtil  issueHttpGet " + e.getMessage());
		}
		if (httpResponse != null) {
			try {
				int code = httpResponse.getStatusLine().getStatusCode();
				if (code == HttpStatus.SC_OK || code == HttpStatus.SC_PARTIAL_CONTENT) {
					StringBuilder builder = new StringBuilder();
					BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity()
							.getContent()));
					String s = "";
					while ((s = reader.readLine()) != null) {
						builder.append(s);
					}
					result = builder.toString();
				}
			} catch (Exception e) {
				LogUtil.logError(TAG, "networkUtil  issueHttpGet " + e.getMessage());
			}
		}
		// Every exception above is caught, so this shutdown runs after both success and failure.
		httpClient.getConnectionManager().shutdown();
		return result;
	}

	public static void setWifiEnabled(Context context, boolean enab) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		try {
			// Calls the system only when the state must change; an exception is logged and
			// reported to the user with a toast.
			if (wifi.isWifiEnabled() != enab) {
				wifi.setWifiEnabled(enab);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(context, "打开wifi失败，请检查是否已拦截");
		}
	}

	/**
	 * True only when wifi is connected, the supplicant state is COMPLETED and the SSID passes
	 * isLorneBexNetwork.
	 */
	public static boolean isWifiConnected(Context context) {
		if (context == null) {
			return false;
		}
		NetworkInfo nwi = getWifiNetworkInfo(context);
		if (nwi == null) {
			return false;
		}
		boolean connected = false;

		WifiInfo wifiInfo = null;
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		try {
			if (wifiMan != null) {
				wifiInfo = wifiMan.getConnectionInfo();
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}

		// Each early return below yields false, so any missing piece of connection state counts as
		// not connected.
		if (wifiInfo == null || wifiInfo.getSSID() == null) {
			return false;
		}

		SupplicantState supState = null;
		try {
				supState = wifiInfo.getSupplicantState();
			if (supState != null && supState == SupplicantState.COMPLETED) {
				connected = true;
			} else {
				return false;
			}
		}catch (Exception e) {
			e.printStackTrace();
			if (supState != null && supState.equals(NetworkInfo.State.CONNECTED)) {
				connected = true;}else {return false;}
		}

		// Once the supplicant check passes, the result depends only on the SSID, because this
		// assignment replaces the earlier flag.
		connected = isLorneBexNetwork(wifiInfo.getSSID());
		
		return connected;
	}

	public static boolean removeNetwork(Context context, int netId) {
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Returns false instead of throwing when the wifi service is unavailable.
		return (wifiMan == null) ? false : wifiMan.removeNetwork(netId);
	}

	public static boolean connectToScanResult(Context context, ScanResult result) {
		// Always connects as an open network with an empty password, whatever security the scan
		// result reports.
		return connectOpenNetwork(context, result.SSID, result.BSSID);
	}

	/**
	 * Runs the same connection checks as isWifiConnected, then compares SSIDs ignoring case. The
	 * quoted form is also tried because getSSID can return the name in double quotes, so aSsid
	 * Home matches a reported Home or "Home".
	 */
	public static boolean isConnectedToSsid(Context context, String aSsid) {
		if (getWifiNetworkInfo(context) == null) {
			return false;
		}
		WifiInfo wifiInfo = null;
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		try {
			if (wifiMan != null) {
				wifiInfo = wifiMan.getConnectionInfo();
			}
		}catch (Throwable th){
			th.printStackTrace();
		}

		if (wifiInfo == null || wifiInfo.getSSID()==null) {
			return false;
		}
		SupplicantState supState = null;
		try {
			supState = wifiInfo.getSupplicantState();
			if (supState != null && supState == SupplicantState.COMPLETED) {
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (supState == null || !supState.equals(NetworkInfo.DetailedState.CONNECTED)) {
				return false;
			}
		}

		if (wifiInfo.getSSID().equalsIgnoreCase(aSsid) || wifiInfo.getSSID().equalsIgnoreCase("\"" + aSsid + "\"")){
			return true;}
		else {
			return false;}
	}

	/**
	 * Like isConnectedToSsid, but it also needs a non-null aBssid that equals the current BSSID
	 * exactly, case included.
	 */
	public static boolean isConnectedTo(Context context, String aSsid, String aBssid) {
		if (context == null) {
			return false;
		}
		NetworkInfo nwi = getWifiNetworkInfo(context);
		if (nwi == null) {
			return false;
		}

		WifiInfo wifiInfo = null;
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		try {
			if (wifiMan != null) {
				wifiInfo = wifiMan.getConnectionInfo();
			}
		}catch (Throwable th){
			th.printStackTrace();
		}
		
		if (wifiInfo == null || wifiInfo.getSSID()==null){
			return false;
		}
		SupplicantState supState = null;
		try {
			supState = wifiInfo.getSupplicantState();
			if (supState != null && supState == SupplicantState.COMPLETED) {
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (supState == null || !supState.equals(NetworkInfo.DetailedState.CONNECTED)) {
				return false;
			}
		}
		if (aBssid == null){
			return false;
		}

		if ((wifiInfo.getSSID().equalsIgnoreCase(aSsid)
				|| wifiInfo.getSSID().equalsIgnoreCase("\"" + aSsid + "\"")) && wifiInfo.getBSSID().equals(aBssid))
			return true;
		else
			return false;
	}

	/**
	 * Clears existing configs for the SSID, builds a new WifiConfiguration for the security type,
	 * adds it and enables it with disableOthers set so the device switches to it. Returns the
	 * result of enableNetwork.
	 */
	public static boolean addNetwork(Context context, String ssid, String bssid, String password, int securityType) {
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		removeConfiguredNetworks(context, ssid, bssid);

		WifiConfiguration wifiConfig = new WifiConfiguration();

		wifiConfig.allowedAuthAlgorithms.clear();
		wifiConfig.allowedGroupCiphers.clear();
		wifiConfig.allowedKeyManagement.clear();
		wifiConfig.allowedPairwiseCiphers.clear();
		wifiConfig.allowedProtocols.clear();

		// WifiConfiguration expects an ASCII SSID in double quotes, so Home becomes "Home".
		wifiConfig.SSID = "\"" + ssid + "\"";
		wifiConfig.BSSID = bssid;
		// A high priority makes this network preferred over other saved ones when the system
		// chooses among them.
		wifiConfig.priority = 1000;

		switch (securityType) {
		case TYPE_OPEN:
			wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			break;

		case TYPE_WEP:
			wifiConfig.hiddenSSID = true;
			// Quoting makes the key be read as ASCII text; slot 0 is both filled here and chosen
			// as the transmit key below.
			wifiConfig.wepKeys[0] = "\"" + password + "\"";
			wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			wifiConfig.wepTxKeyIndex = 0;
			break;

		case TYPE_WPA:
			// Quoting makes the passphrase be read as ASCII text rather than as a hex key.
			wifiConfig.preSharedKey = "\"" + password + "\"";
			wifiConfig.hiddenSSID = true;
			wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			break;

		default:
			break;
		}

		wifiConfig.status = WifiConfiguration.Status.ENABLED;
		int netId = wifiMan.addNetwork(wifiConfig);
		return wifiMan.enableNetwork(netId, true);
	}

	/**
	 * WPA is checked before WEP, so a capabilities string naming both, such as
	 * [WPA-PSK-TKIP][WEP], gives TYPE_WPA; WPA2 strings also contain WPA. Null or neither match
	 * gives TYPE_OPEN.
	 */
	public static int getSecurityType(String capabilities) {
		int type = TYPE_OPEN;
		if (capabilities != null) {
			if ((capabilities.indexOf("WPA") > -1)) {
				type = TYPE_WPA;
			} else if (capabilities.indexOf("WEP") > -1) {
				type = TYPE_WEP;
			}
		}

		return type;
	}

	public static WifiInfo getConnectionInfo(Context context) {
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifiMan.getConnectionInfo();
	}

	public static boolean enableNetwork(Context context, int netId) {
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return (wifiMan == null) ? false : wifiMan.enableNetwork(netId, true);
	}

	/**
	 * Wrapper over addNetwork for an open network with an empty password.
	 */
	public static boolean connectOpenNetwork(Context context, String aSsid, String aBssid) {
		return WifiUtils.addNetwork(context, aSsid, aBssid, "", TYPE_OPEN);
	}

	/**
	 * Returns the info read before waiting. Polls every 50 ms, for at most 10 s, while wifi is
	 * not enabled and connection info is still non-null.
	 */
	public static WifiInfo waitForConnectionInfo(Context context) {
		WifiInfo connectionInfo = null;
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiMan != null) {
			connectionInfo = wifiMan.getConnectionInfo();
			// wait until wifi is enabled or no connection info is left; the system keeps giving
			// connection info while wifi is off, so a wifi that never comes on ends the wait at 10 s
			long deadline = SystemClock.uptimeMillis() + 10000;
			while (wifiMan.getWifiState() != WifiManager.WIFI_STATE_ENABLED && wifiMan.getConnectionInfo() != null
					&& SystemClock.uptimeMillis() < deadline) {

				// Sleeps on the calling thread, so the whole wait can block it for up to 10
				// seconds.
				SystemClock.sleep(50);
			}
		}
		return connectionInfo;
	}

	/**
	 * Removes the known networks matching the provided ssid, giving up after
	 * 30 attempts.
	 */
	public static WifiManager removeConfiguredNetworks(Context context, String aSsid, String aBssid) {
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		int localTries = 0;
		// Each round removes one matching entry and searches again, because findNetworkId returns
		// only the first match. The counter is checked after removal, so at most 31 rounds run:
		// localTries reaches 31 before it exceeds 30. A null wifi service skips the loop and
		// returns null.
		while (wifiMan != null) {
			int netId = findNetworkId(context, aSsid, aBssid);
			if (netId == -1) {
				break;
			}

			wifiMan.disableNetwork(netId);
			wifiMan.removeNetwork(netId);
			SystemClock.sleep(10);

			localTries++;
			if (localTries > 30) {
				break;
			}
		}
		return wifiMan;
	}

	public static boolean isLorneBexNetwork(String ssid) {
			// Upper-casing first makes this a case-insensitive substring test, so an SSID
			// containing 77.net in any case matches.
			return ssid.toUpperCase().indexOf("77.NET") > -1;
		}
	
	/**
	 * Returns the network id of the first saved configuration whose SSID equals aSsid ignoring
	 * case, quoted or not; returns -1 when none matches or the list is unavailable.
	 */
	public static int findNetworkId(Context context, String aSsid, String aBssid) {
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		List<WifiConfiguration> configured = wifiMan.getConfiguredNetworks();
		if (configured != null) {
			for (WifiConfiguration conn : configured) {

				if (conn.SSID.equalsIgnoreCase("\"" + aSsid + "\"") || conn.SSID.equalsIgnoreCase(aSsid)) {
					return conn.networkId;
				}
			}
		}

		return -1;
	}

	/**
	 * Returns the position in ServerConfig.WIFI_SSID_KEYWORDS of the first entry equal to aSSID
	 * ignoring case, in plain or quoted form; null or no match gives -1.
	 */
	public static int findSecurityIndex(String aSSID) {
		if (aSSID != null) {
			for (int ii = 0; ii < ServerConfig.WIFI_SSID_KEYWORDS.length; ii++) {
				if (aSSID.equalsIgnoreCase(ServerConfig.WIFI_SSID_KEYWORDS[ii])
						|| aSSID.equalsIgnoreCase("\"" + ServerConfig.WIFI_SSID_KEYWORDS[ii] + "\"")) {
					return ii;

				}
			}
		}
		return -1;
	}

	/**
	 * Returns the wifi NetworkInfo only while it reports connected. A missing service,
	 * disconnected wifi or any exception gives null, which the connection checks treat as not
	 * connected.
	 */
	public static NetworkInfo getWifiNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		NetworkInfo nwInfo = null;
		try {
			ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conman == null) {
				return null;
			}
			nwInfo = conman.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (nwInfo != null && nwInfo.isConnected()) {
				return nwInfo;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		try {
			if (!wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(context, "打开wifi失败，请检查是否已拦截");
		}
		WifiInfo info = wifiManager.getConnectionInfo();
		int ip = info.getIpAddress();
		StringBuffer buffer = new StringBuffer();
		buffer.append(ip & 0xff).append('.').append(ip >> 8 & 0xff).append('.').append(ip >> 16 & 0xff).append('.')
				.append(ip >> 24 & 0xff);
		return buffer.toString();
	}

	public static boolean hasNetwork(Context context) {
		return DeviceUtil.isNetworkAvailable(context);
	}

	/**
	 * Turns wifi on if needed and asks for a scan; startScan only starts the scan, so an accepted
	 * request returns whatever results the manager holds at that moment. Returns null without a
	 * wifi service, on a refused request or on a SecurityException.
	 */
	public static List<ScanResult> scanWifi(Context context) {
		WifiManager wifiman = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiman == null) {
			return null;
		}
		
		LogUtil.logInfo(TAG, MyApplication.getInstance().getString(R.string.find_wifi));
		try {
			if (!wifiman.isWifiEnabled()) {
				wifiman.setWifiEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(context, "打开wifi失败，请检查是否已拦截");
		}
		try {
			boolean worked = wifiman.startScan();

			if (worked) {
				return wifiman.getScanResults();
			}
		} catch (SecurityException e) {
			LogUtil.logVerbose(TAG, "开启扫描wifi扫描失败");
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns the access point BSSID only while wifi is enabled and the supplicant state is
	 * COMPLETED; otherwise, or when the BSSID is null, it returns an empty string.
	 */
	public static String getBssid(Context context) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = null;
		try {
			 wifiinfo = wm.getConnectionInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String bssid = "";
		if (wm.isWifiEnabled() && wifiinfo != null
				&& wifiinfo.getSupplicantState() == SupplicantState.COMPLETED) {
			bssid = wifiinfo.getBSSID();
			if (bssid == null) {
				bssid = "";
			}
		}
		return bssid;
	}
	
	/**
	 * Formats the DHCP gateway address in the same lowest-byte-first order as getIpAddress, so
	 * 0x0100A8C0 gives 192.168.0.1.
	 */
	public static String getGatewayIp(Context context) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo wifi_dhcpinfo = wm.getDhcpInfo();
		LogUtil.logVerbose(TAG, "wifi_dhcp---->"+Formatter.formatIpAddress(wifi_dhcpinfo.gateway));
		return Formatter.formatIpAddress(wifi_dhcpinfo.gateway);
	}

}
