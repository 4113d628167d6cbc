/*
 * Manages one shared Baidu LocationClient and adds distance helpers and a city-change prompt.
 * startLocation configures and starts the client with one listener. stopLocation tears the client
 * down and kills the app's location process. The client and its option are static, so only one
 * location session exists at a time. The distance methods take degrees and return metres, one
 * using a flat approximation for short spans and one working on a sphere.
 */
package com.lornebex.client.util;

import static java.lang.Math.acos;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.lornebex.client.config.AppState;
import com.lornebex.client.widget.AlertDialogBuilder;
import com.lornebex.client.widget.filter.CascadeItem;

import java.util.List;

public class LocationHelper {

	private Context context;

	private BDLocationListener listener;

	private static LocationHelper instance = null;

	private static LocationClient locationClient;

	private static LocationClientOption clientOption;

	public static LocationHelper getInstance() {
		if (instance == null) {
			synchronized (LocationHelper.class) {
				if (instance == null) {
					instance = new LocationHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * The context argument is unused. One option object is reused and reconfigured by each
	 * startLocation.
	 */
	public LocationClientOption getClientOption(Context context) {
		if (clientOption == null) {
			clientOption = new LocationClientOption();
		}
		return clientOption;
	}

	/**
	 * A running client that has a listener is stopped and dropped, so a new client is built for
	 * the new listener. A running client without a listener is reused. The context is kept for
	 * stopLocation.
	 */
	public synchronized void startLocation(Context context, String coordType, BDLocationListener listener) {
		this.context = context;
		if (locationClient != null && locationClient.isStarted()) {
			if (this.listener != null) {
				locationClient.stop();
				this.listener = null;
				locationClient = null;
			}
		}
		this.listener = listener;
		locationClient = getLocationClient(context);
		clientOption = getClientOption(context);
		clientOption.setOpenGps(true);
		clientOption.setAddrType("all");
		clientOption.setCoorType(coordType);
		clientOption.setScanSpan(2);
		clientOption.setLocationMode(LocationMode.Hight_Accuracy);
		locationClient.setLocOption(clientOption);
		locationClient.registerLocationListener(this.listener);
		locationClient.start();
		System.out.println("baidu location start...");
		locationClient.requestLocation();
	}

	private static double PI = 3.14159265359;
	private static double TWO_PI = 6.28318530712;
	private static double DEG_TO_RAD = 0.01745329252;
	private static double EARTH_RADIUS = 6370693.5;

	/**
	 * 平面计算短距离的两个坐标点的距离
	 * 
	 * @param longitude1
	 *            第一个经度
	 * @param latitude1
	 *            第一个纬度
	 * @param longitude2
	 *            第二个经度
	 * @param latitude2
	 *            第二个纬度
	 * 
	 * @return 两点的距离
	 */
	public static double planarDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
		// Treats a short span as flat. The longitude gap is scaled by the radius times the cosine
		// of the first latitude, and the latitude gap by the radius alone. For example, 0.001° of
		// latitude at the same longitude gives about 111.19 m.
		double dx, dy;
		latitude1 = latitude1 * DEG_TO_RAD;
		longitude1 = longitude1 * DEG_TO_RAD;
		latitude2 = latitude2 * DEG_TO_RAD;
		longitude2 = longitude2 * DEG_TO_RAD;

		dx = longitude1 - longitude2;
		// Wraps across the ±180° meridian: longitudes 179 and -179 differ by 358°, which becomes
		// 2°.
		if (dx > PI) {
			dx = TWO_PI - dx;
		} else if (dx < -PI) {
			dx = TWO_PI + dx;
		}
		dx = dx * (EARTH_RADIUS * cos(latitude1));
		dy = (latitude1 - latitude2) * EARTH_RADIUS;
		return sqrt((dx * dx) + (dy * dy));
	}

	/**
	 * 通过经纬度获取距离(单位：米)
	 * 
	 * @param longitude1
	 *            第一个经度
	 * @param latitude1
	 *            第一个纬度
	 * @param longitude2
	 *            第二个经度
	 * @param latitude2
	 *            第二个纬度
	 * @return 两点的距离
	 */
	public static double greatCircleDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
		// Uses the spherical law of cosines and multiplies the central angle by the radius. Two
		// equator points 1° apart give an angle of 0.01745 rad, about 111,190 m.
		double sinProduct, cosProduct, cosAngle;

		latitude1 = latitude1 * DEG_TO_RAD;
		longitude1 = longitude1 * DEG_TO_RAD;
		latitude2 = latitude2 * DEG_TO_RAD;
		longitude2 = longitude2 * DEG_TO_RAD;

		sinProduct = sin(latitude1) * sin(latitude2);
		cosProduct = cos(latitude1) * cos(latitude2);
		cosAngle = cos(longitude1 - longitude2) * cosProduct + sinProduct;

		// acos 的参数限制在 [-1, 1] 内
		if (cosAngle > 1)
			cosAngle = 1;
		else if (cosAngle < -1)
			cosAngle = -1;

		return acos(cosAngle) * EARTH_RADIUS;
	}

	/**
	 * Creates a client only when none exists. Later calls return the existing client and ignore
	 * their context.
	 */
	public LocationClient getLocationClient(Context context) {
		if (locationClient == null) {
			locationClient = new LocationClient(context);
		}
		return locationClient;
	}

	public boolean isLocating() {
		return locationClient != null ? locationClient.isStarted() : false;
	}

	/**
	 * Unregisters the listener, stops the client and wakes any thread waiting on its monitor
	 * before dropping it. It then kills the first process named com.lornebex.client:location. This
	 * step uses the context saved by startLocation, and if there is none, the catch swallows the
	 * resulting throwable.
	 */
	public void stopLocation() {
		if (locationClient != null) {
			if (listener != null) {
				locationClient.unRegisterLocationListener(listener);
				listener = null;
			}
			locationClient.stop();
			synchronized (locationClient) {
				locationClient.notifyAll();
			}
			locationClient = null;
		}
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> processList = null;
			if (am != null) {
				processList = am.getRunningAppProcesses();
			}
			if (processList != null) {
				for (int i = 0; i < processList.size(); i++) {
					RunningAppProcessInfo runningProcessInfo = processList.get(i);
					if (runningProcessInfo.processName != null && "com.lornebex.client:location".equals(runningProcessInfo.processName)) {
						Process.killProcess(runningProcessInfo.pid);
						LogUtil.logVerbose(LocationHelper.class.getSimpleName(), "com.lornebex.client:location  已被杀");
						return;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the located city differs from the selected one and AppState.itemList
	 * holds a match, in which case the switch dialog is shown. Every "市" is removed before
	 * comparing, so "A市" and "A" count as the same city. city must not be null.
	 */
	public static boolean checkCityChanged(Activity activity, String city, ClickCallback listener) {
		
		String currentCity = city.replace("市", "");
		String selectedCity = AppState.selectedItem.getName().replace("市", "");
		if (!currentCity.equals(selectedCity)) {
			List<CascadeItem> itemList = AppState.itemList;
			for (int i = 0; i < itemList.size(); i++) {
				if (currentCity.equals(itemList.get(i).getName().replace("市", ""))) {
					showCitySwitchDialog(activity, itemList.get(i), listener);
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	public static void showCitySwitchDialog(Activity activity, CascadeItem targetItem, ClickCallback listener) {

		new AlertDialogBuilder(activity).setCancelable(false)
				.setCanceledOnTouchOutside(true)
				.setTitleVisible(false)
				.setMessage("检测到您当前的城市已变更，是否切换？")
				.setNegativeButton("不切换")
				.setPositiveButton("切换")
				.setNegativeListener(new DialogCancelListener(listener))
				.setPositiveListener(new DialogConfirmListener(targetItem, listener)).show();
	}

	/**
	 * Any coordinate exactly 0 gives false. Other values are truncated to six decimals, not
	 * rounded, so 120.1234567 and 120.1234561 both give 120123456 and match. Since 180 × 10^6 is
	 * below 2^31, valid ranges fit in an int.
	 */
	public static boolean isSameLocation(double lng1, double lat1, double lng2, double lat2) {
		if (lng1 != 0 && lat1 != 0 && lng2 != 0 && lat2 != 0) {
				return (int) (lng1 * 1000000) == (int) (lng2 * 1000000) && (int) (lat1 * 1000000) == (int) (lat2 * 1000000);
		} else {
			return false;
		}
	}
}
