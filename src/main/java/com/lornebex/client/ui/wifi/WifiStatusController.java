/*
 * Shows Wi-Fi status in a text view, with an optional SSID text view and an optional icon that
 * blinks while connecting. register hooks a WifiEventForwarder to the Wi-Fi broadcasts. The
 * forwarder then calls handleNetworkChange, handleWifiState or handleSupplicantState. Each handler
 * updates the views and calls the optional WifiStatusCallback. unregister removes the receiver
 * again.
 */
package com.lornebex.client.ui.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.broadcasts.ReceiverRegistry;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.WifiUtils;
import com.lornebex.client.util.RegexUtils;

/**
 * @描述 WIFI状态显示控制类
 */
public class WifiStatusController {
	private BroadcastReceiver receiver;
	private Context context;
	// 状态栏
	private TextView ssidView;
	/**
	 * Must not be null for the network and wifi-state handlers, which use it without a check.
	 */
	private TextView statusView;
	// WIFI状态显示
	private ImageView iconView;
	// 状态动画
	private AlphaAnimation blinkAnimation;
	// 状态回调
	private WifiStatusCallback callback;
	// WIFIManager
	private WifiManager wifiManager;

	/**
	 * @param context
	 * @param statusView
	 */
	public WifiStatusController(Context context, TextView statusView) {
		this(context, statusView, null);
	}

	/**
	 * All shorter constructors end in the five-argument one with the missing views and callback
	 * set to null.
	 */
	public WifiStatusController(Context context, TextView statusView, ImageView iconView) {
		this(context, statusView, iconView, null);
	}

	public WifiStatusController(Context context, TextView statusView, ImageView iconView, WifiStatusCallback callback) {
		this(context, statusView, null, iconView, callback);
	}

	public WifiStatusController(Context context, TextView statusView, TextView ssidView, ImageView iconView, WifiStatusCallback callback) {
		this.statusView = statusView;
		this.ssidView = ssidView;
		this.context=context;
		this.iconView = iconView;

		// The animation exists only when there is an icon. Every use of blinkAnimation below sits
		// behind an iconView null check.
		if (iconView != null) {
			blinkAnimation = new AlphaAnimation(0.7f, 1.0f);
			// An 800 ms fade between 70% and full opacity, repeated until cancel is called.
			blinkAnimation.setDuration(800);
			blinkAnimation.setRepeatCount(Animation.INFINITE);
			blinkAnimation.setInterpolator(new LinearInterpolator());
		}

		this.callback = callback;
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * 构建连接状态提示文字
	 * 
	 * @param context
	 * @return String
	 */
	private String buildConnectedText(Context context,NetworkInfo aNetInfo) {
		// Gets the SSID from the network info's extra text first. If that is empty, it falls back
		// to the current WifiInfo SSID.
		String textBuilder = "";
		boolean ssidKnown = false;
		String ssid = "";
		if (aNetInfo != null) {
			String extraInfo = aNetInfo.getExtraInfo();
			if (extraInfo != null && extraInfo.length() > 0) {
				ssidKnown = true;
				// Strips the surrounding quotes. For example, "Office" in quotes becomes Office.
				// An empty match falls back to the raw value.
				ssid = RegexUtils.matchGroup(extraInfo, "^\"(.*)\"$", 1);
				if (ssid.length() <= 0) {
					ssid = extraInfo;
				}
			}
		}
		if (!ssidKnown) {
			WifiInfo wifiInfo = WifiUtils.getConnectionInfo(context);
			if (wifiInfo != null) {
				String rawSsid = wifiInfo.getSSID();
				if (rawSsid != null && rawSsid.length() > 0) {
					ssidKnown = true;
					ssid = RegexUtils.matchGroup(rawSsid, "^\"(.*)\"$", 1);
					if (ssid.length() <= 0) {
						ssid = rawSsid;
					}
				}
			}
		}
		if (ssidKnown) {
			// With an icon, the SSID goes into ssidView and the text is only the connected label.
			// Without an icon, the SSID is appended to the label.
			if (iconView != null) {
				iconView.setBackgroundResource(R.drawable.wifi_connected);
				blinkAnimation.cancel();
				textBuilder = context.getString(R.string.wifi_state_connected);
				if (ssidView != null) ssidView.setText(ssid);
			} else {
				textBuilder = context.getString(R.string.wifi_state_connected);
				textBuilder += ssid;
			}
		} else {
			if (iconView != null) {
				iconView.setBackgroundResource(R.drawable.wifi_connected);
				blinkAnimation.cancel();
				if (ssidView != null) ssidView.setText("");
			}
			// When no SSID is found, only the plain connected label is shown.
			textBuilder = context.getString(R.string.wifi_state_connected);
		}

		return textBuilder;
	}

	/**
	 * 处理网络连接状态改变
	 * 
	 * @param context
	 * @param intent
	 */
	void handleNetworkChange(Context context, Intent intent) {
		// Broadcasts without network info are ignored.
		Parcelable info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		if (info != null) {
			NetworkInfo aNetInfo = (NetworkInfo) info;
			State state = aNetInfo.getState();
			if (state.equals(State.CONNECTING)) {
				statusView.setText(R.string.wifi_state_connecting);
				if (iconView != null) {
					iconView.setBackgroundResource(R.drawable.wifi_unconnect);
					iconView.startAnimation(blinkAnimation);
				}
				if (callback != null) {
					// The callback gets onDisconnected and then onConnecting, in that order.
					callback.onDisconnected();
					callback.onConnecting(context, intent);
				}
			} else if (state.equals(State.CONNECTED)) {
				String displayName = buildConnectedText(context,aNetInfo);
				statusView.setText(displayName);
				if (callback != null) {
					callback.onConnected(context, intent);
				}
			} else {
				// States other than connecting and connected always reset the SSID and icon. Only
				// disconnecting and disconnected also change the text, so any other state leaves
				// the previous text in place.
				if (ssidView != null) ssidView.setText("");
				if (iconView != null) {
					iconView.setBackgroundResource(R.drawable.wifi_unconnect);
					blinkAnimation.cancel();
				}
				if (state.equals(State.DISCONNECTING)) {
					if (callback != null) {
						callback.onDisconnected();
					}
					statusView.setText(R.string.wifi_state_disconnecting);
				} else if (state.equals(State.DISCONNECTED)) {
					// Checks the adapter state to tell Wi-Fi being turned off apart from a lost
					// connection.
					if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
						statusView.setText(R.string.wifi_state_disabled);
						if (callback != null) {
							callback.onDisabled();
						}
					} else {
						statusView.setText(R.string.wifi_state_disconnected);
						if (callback != null) {
							callback.onDisconnected();
						}
					}
				}
			}
		}
	}

	/**
	 * 处理WIFI连接状态改变
	 * 
	 * @param context
	 * @param intent
	 */
	final void handleWifiState(Context context, Intent intent) {
		if (ssidView != null) ssidView.setText("");
		// A missing extra gives -1. That matches no case, so only the SSID and icon are reset.
		int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
		if (iconView != null ) {
			iconView.setBackgroundResource(R.drawable.wifi_unconnect);
			blinkAnimation.cancel();
		}
		switch (wifiState) {
			case WifiManager.WIFI_STATE_DISABLING:
				statusView.setText(R.string.wifi_state_disabling);
				break;
			case WifiManager.WIFI_STATE_DISABLED:
				statusView.setText(R.string.wifi_state_disabled);
				if (callback != null) {
					callback.onDisabled();
				}
				break;
			case WifiManager.WIFI_STATE_ENABLING:
				statusView.setText(R.string.wifi_state_enabling);
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				statusView.setText(R.string.wifi_state_enabled);
				if (callback != null ) {
					// Enabling Wi-Fi reports onDisconnected and then onEnabled, because no network
					// is joined yet.
					callback.onDisconnected();
					callback.onEnabled();
				}
				break;
		}
	}

	/**
	 * 处理WIFI补充状态改变
	 * 
	 * @param context
	 * @param intent
	 */
	final void handleSupplicantState(Context context, Intent intent) {
		if (intent != null) {
			Parcelable newState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
			// A disabled adapter takes priority over the reported supplicant state.
			if (wifiManager != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
				if (statusView != null) statusView.setText(R.string.wifi_state_disabled);
				if (callback != null) {
					callback.onDisabled();
				}
			} else {
				if (newState != null && statusView != null) {
					try{
						// Only scanning and the four-way handshake change the text. Other
						// supplicant states leave it as it was.
						if(newState.equals(SupplicantState.SCANNING)){
							statusView.setText(R.string.wifi_state_scanning);
						}else if(newState.equals(SupplicantState.FOUR_WAY_HANDSHAKE)){
							statusView.setText(R.string.wifi_state_error);
						}
					} catch(Throwable ex) {
						ex.printStackTrace();
						// If comparing with SupplicantState throws, the same state is compared
						// with DetailedState values instead.
						if(newState.equals(DetailedState.SCANNING)){
							statusView.setText(R.string.wifi_state_scanning);
						}else if(newState.equals(DetailedState.FAILED)){
							statusView.setText(R.string.wifi_state_error);
						}
					}
				}
			}
		}
	}
	
	public void register(){
		// Must be called before unregister can remove anything.
		receiver = ReceiverRegistry.registerWifiChangeReceiver(context, new WifiEventForwarder(this));
	}
	
	public void unregister(){
		// The stored receiver is kept after removal, so a repeat call tries again and its
		// exception is logged and swallowed.
		if(receiver != null){
			try{
				context.unregisterReceiver(receiver);
			}catch(Exception e){
				LogUtil.logError(getClass().getName(), e);
				e.printStackTrace();
			}
		}
	}

}
