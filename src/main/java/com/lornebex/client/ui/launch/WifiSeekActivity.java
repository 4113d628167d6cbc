/*
 * Startup screen that decides where the user goes after checking Wi-Fi and login. onCreate shows
 * the banner or the default image and builds LoginManager and WifiConnector. If airplane mode is
 * on, it shows a dialog whose buttons send msgCheckWifi or msgFinishWifi; otherwise it sends
 * msgCheckWifi to seekHandler directly. WifiSeekMessageHandler then drives a chain of messages
 * through WifiStateTask, the update check and login, and WifiSeekLoginListener picks the next
 * screen. A NavigateRunnable posted 20 s ahead acts as a fallback.
 */
package com.lornebex.client.ui.launch;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.broadcasts.NetworkChangeReceiver;
import com.lornebex.client.broadcasts.NotLoginStateReceiver;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.PrefsUtils;
import com.lornebex.client.ui.login.LoginManager;
import com.lornebex.client.ui.wifi.WifiConnector;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class WifiSeekActivity extends BaseActivity {
	/** 发起web认证 */
	public static final int msgStartAuth = 10;

	LoginManager loginController;
	WifiConnector wifiChecker;

	private ServiceConnection serviceConnection;
	private final long minShowTime = 800;
	final String logTag = WifiSeekActivity.class.getSimpleName();
	/**
	 * These codes are repeated as literals in WifiSeekMessageHandler, WifiStateTask and the dialog
	 * listeners, so any change here must be made there too.
	 */
	private final int msgCheckWifi = 1;
	public final int msgWifiConnected = 2;
	public final int msgScanWifi = 3;
	public final int msgSkipScan = 4;
	private final int msgNoWifi = 5;
	private final int msgConnectError = 6;
	private final int msgStartError = 7;
	private final int msgLoginRetry = 8;
	private final int msgTimeout = 9;
	private final int msgUpdateCheck = 11;
	private final int msgFinishWifi = 12;

	/**
	 * Once Back is pressed, WifiSeekMessageHandler stops handling messages.
	 */
	boolean backPressed = false;
	/**
	 * These two flags are shared by WifiStateTask and the msgTimeout case, so only whichever of
	 * the two arrives first carries the flow on.
	 */
	boolean wifiStateKnown = false;
	boolean wifiTimedOut = false;
	/**
	 * Set only when WifiStateTask reports CONNECTED_SPECIFIED_WIFI. It decides whether a finished
	 * login goes to web authentication or to TabMainActivity.
	 */
	boolean specifiedWifiConnected = false;
	boolean loginRetried = false;
	ImageView seekImage;
	Bitmap welcomeBitmap;

	private long startTime;

	Object scanLock = new Object();

	Handler seekHandler = new Handler(new WifiSeekMessageHandler(this));

	private void loadWelcomeBanner() {
		// An empty preference means no banner, and initImage then uses the default drawable.
		String bmapName = PrefsUtils.getString("welcome_banner", "");
		if (!TextUtils.isEmpty(bmapName)) {
			// initImage uses the return value directly; if the bitmap arrives later through
			// WelcomeBannerCallback, BannerImageUpdater puts it on seekImage.
			welcomeBitmap = ImageUtil.loadBitmap(bmapName, 0, 0,
					new WelcomeBannerCallback(this));

		}
	}

	private void initImage() {
		hideTitleBar();
		seekImage = (ImageView) findViewById(R.id.iv_seek_img);
		if (welcomeBitmap != null) {
			seekImage.setImageBitmap(welcomeBitmap);
		} else {
			seekImage.setImageResource(R.drawable.wifi_seek_img);
		}
	}

	private void checkWifi() {
		loginController = new LoginManager(this);
		loginController.setCallback(new WifiSeekLoginListener(this));
		wifiChecker = new WifiConnector(this);
		if (DeviceUtil.isAirplaneModeOn(this)) {
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.hint))
					.setMessage(getString(R.string.try_to_conn_wifi))
					.setPositiveButton(
							getString(R.string.sure),
							new WifiSeekConfirmListener(this))

					.setNegativeButton(getString(R.string.cancel),
							new WifiSeekCancelListener(this)).show();
		} else {
			seekHandler.sendEmptyMessage(msgCheckWifi);
		}
	}

	/**
	 * Copies each entry as a string extra, and null means no extras. The call goes through this
	 * class's startActivity, so it also waits out minShowTime and finishes this activity.
	 */
	public void navigateTo(Class<?> cls, HashMap<String, String> extras) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			for (Map.Entry<String, String> entry : extras.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		startActivity(intent);
	}

	@Override
	public void onRequestSuccess(String error, String memo) {
	}

	@Override
	public void onRetryRequests(Collection<String> channels) {
	}

	@Override
	public void onRequestFailed(String channel, String result) {
	}

	@Override
	public void onBackPressed() {
		backPressed = true;
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before setContentView so that welcomeBitmap is ready when initImage picks the
		// image.
		loadWelcomeBanner();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_seek);

		initImage();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		checkWifi();

		// Stays false while this screen exists, because onDestroy sets it back to true.
		NetworkChangeReceiver.authEnabled = false;
		NotLoginStateReceiver.addActivity(this);

		startTime = System.currentTimeMillis(); // 记下开始的时间，以此计算刚进入的时候界面不美观的最短时间
		// Fallback in case the message chain never navigates; NavigateRunnable returns early if
		// this activity is already finishing.
		handler.postDelayed(new NavigateRunnable(this), 20000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		NetworkChangeReceiver.authEnabled = true;
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
		NotLoginStateReceiver.removeActivity(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void startActivity(Intent intent) {
		// Blocks the calling thread in 50 ms sleeps until 800 ms have passed since onCreate; a
		// call made 300 ms after startTime sleeps about 500 ms.
		while (System.currentTimeMillis() - startTime < minShowTime) {
			SystemClock.sleep(50);// 休息50ms，让出线程
		}
		Bundle savedBundle = intent.getExtras();

		intent.putExtras(getIntent());
		if (savedBundle != null) {
			intent.putExtras(savedBundle);
		}

		super.startActivity(intent);
		finish();
	}

}
