/*
 * Static helpers that read device state: density-based unit conversions, screen metrics, network,
 * Wi-Fi and telephony details, storage state and a boot receiver's enabled setting. The methods do
 * not depend on each other, and getMacAddress is the only one that keeps state, caching its result
 * in ServerConfig.cachedMacAddress. Several methods catch failures from system services and return
 * an empty string or false instead of throwing. Some of them report through LogUtil and ToastUtil.
 */
package com.lornebex.client.util;

import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lornebex.client.R;
import com.lornebex.client.config.ServerConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * 
 * @desp: 获取设备信息工具类
 * 
 */
public class DeviceUtil {
	/**
	 * 把密度转换为像素
	 */
	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel; e.g. 3dp at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		int px = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
		return px;
	}

	/**
	 * 把像素转换为dp
	 * 
	 */
	public static int px2dp(Context context, float px) {

		float scale = context.getResources().getDisplayMetrics().density;
		LogUtil.logVerbose("testdp", "scale:" + scale);

		// Math.round rounds half up; e.g. 45px at density 2.0 is 22.5, which becomes 23.
		return Math.round(px / scale);
	}

	/**
	 * 把px转换为sp
	 * */
	public static int px2sp(Context context, Float pxValue) {
		// scaledDensity includes the user's font size setting, so the same px gives a smaller sp
		// when text is enlarged.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		LogUtil.logVerbose("testdp", "scaledDensity:" + fontScale);
		return Math.round(pxValue / fontScale);
	}

	/**
	 * 获取手机MAC地址值，结果会被缓存
	 * 
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
		// The first non-empty result is kept in ServerConfig.cachedMacAddress for the life of the
		// process. An empty result is not cached, so later calls retry.
		if (!TextUtils.isEmpty(ServerConfig.cachedMacAddress)) {
			return ServerConfig.cachedMacAddress;
		}
		// Connection info is fetched first so it can serve as the fallback when the interface file
		// cannot be read or gives no usable address.
		WifiInfo info = null;
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		try {
			if (wifi != null)
				info = wifi.getConnectionInfo();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		String mac_add = "";
		Process cat = null;
		InputStreamReader in_r = null;
		try {
			// Reads the wlan0 interface address through a shell process; only the first output
			// line is kept, trimmed.
			cat = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			in_r = new InputStreamReader(cat.getInputStream());

			LineNumberReader input = new LineNumberReader(in_r);
			String line = "";
			while (line != null) {
				line = input.readLine();
				if (line != null) {
					mac_add = line.trim();
					break;
				}
			}
			if (in_r != null) {
				in_r.close();
			}
			if (cat != null) {
				cat.destroy();
			}
		} catch (Throwable e) {
			// On any failure while running or reading the process, the reader and process are
			// released and the WifiManager address is cached and returned, or an empty string when
			// no connection info was obtained.
			e.printStackTrace();
			try {
				if (in_r != null) {
					in_r.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (cat != null) {
				cat.destroy();
			}
			if (info != null) {
				LogUtil.logVerbose("MobileInfomationUtil", "WifiManager获取的mac-->" + info.getMacAddress());
				ServerConfig.cachedMacAddress = info.getMacAddress();
				return info.getMacAddress();
			} else {
				return "";
			}
		}
		// Output of at most one character, or exactly ":::::", counts as no address, so the
		// WifiManager value is used instead.
		if (mac_add == null || mac_add.length() <= 1 || mac_add.equals(":::::")) {
			if (info != null) {
				LogUtil.logVerbose("MobileInfomationUtil", "WifiManager获取的mac-->" + info.getMacAddress());
				ServerConfig.cachedMacAddress = info.getMacAddress();
				return info.getMacAddress();
			} else {
				return "";
			}
		} else {
			LogUtil.logVerbose("MobileInfomationUtil", "进程获取的mac-->" + mac_add);
			ServerConfig.cachedMacAddress = mac_add;
			return mac_add;
		}
	}

	/**
	 * 判断SD卡是否已挂载
	 * 
	 * @return
	 */
	public static boolean isSdCardMounted() {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * 检测是否有SIM卡可用
	 * 
	 * @param context
	 * @param toastIfFail
	 *            失败的时候, 是否显示无SIM卡Toast提示
	 * @return
	 */
	public static boolean checkPhoneAvailable(Context context, boolean toastIfFail) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = tm.getPhoneType();

		// The result depends only on the phone type: no telephony radio gives false and any other
		// type gives true.
		if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
			if (toastIfFail) {
				ToastUtil.showToast(context, R.string.no_mobile_method);
			}
			return false;
		}

		return true;
	}

	/**
	 * 获得屏幕尺寸
	 * 
	 * @param context
	 * @return
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		return dm;
	}

	/**
	 * 判断是否是飞行模式
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAirplaneModeOn(Context context) {
		// A missing setting reads as 0, which counts as off.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

	/**
	 * 获取开机广播接收器的启用状态
	 * 
	 * @param context
	 * @return
	 */
	public static int getBootReceiverState(Context context) {
		ComponentName mComponentName = new ComponentName("com.lornebex.client", "com.lornebex.client.base.reveiver.BootedReceiver");
		// Returns a PackageManager COMPONENT_ENABLED_STATE value, where the default state means
		// the manifest's own setting applies.
		return context.getPackageManager().getComponentEnabledSetting(mComponentName);
	}

	/**
	 * 判断是否网络可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo network = null;
			// An exception while reading the active network is logged and treated like having no
			// network, which gives false.
			try {
				network = cm.getActiveNetworkInfo();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (network != null && network.isAvailable()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 打开wifi并获取wifi的IP地址
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getWifiIp(Context mContext) {
		if (mContext == null) {
			return "";
		}
		WifiManager wifimanage = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		if (wifimanage != null) {
			try {
				// Turns Wi-Fi on as a side effect when it is off; if that throws, a toast is shown
				// and the connection info is still read.
				if (!wifimanage.isWifiEnabled()) {
					wifimanage.setWifiEnabled(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(mContext, "打开wifi失败，请检查是否已拦截");
			}
		} else {
			return "";
		}
		WifiInfo wifiinfo = null;
		try {
			wifiinfo = wifimanage.getConnectionInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (wifiinfo != null) {
			int ipAddress = wifiinfo.getIpAddress();
			String ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
			return ip;
		}
		return "";
	}

	/**
	 * 获取手机DeviceId
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getDeviceId(Context mContext) {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			try {
				// A null id and any exception thrown by the telephony calls both become an empty
				// string.
				if (tm.getDeviceId() == null) {
					return "";
				} else {
					return tm.getDeviceId();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
		return "";
	}

	/**
	 * 获取本机号码
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getPhoneNumber(Context mContext) {
		try {
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm.getLine1Number();
			// Numbers longer than 11 characters keep only their last 11, dropping a leading
			// prefix; e.g. a 14-character number starting with "+86" loses those three characters.
			// Shorter, empty or null numbers are returned unchanged, and a SecurityException gives
			// null.
			if (number != null && !"".equals(number) && number.length() > 11) {
				return number.substring(number.length() - 11);
			}
			return number;
		} catch (SecurityException e) {
			e.printStackTrace();
			LogUtil.logVerbose(DeviceUtil.class.getSimpleName(), "获取读取手机信息权限失败，android.permission.READ_PHONE_STATE");
		}
		return null;
	}
}
