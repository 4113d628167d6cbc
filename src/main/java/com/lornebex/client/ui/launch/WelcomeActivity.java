/*
 * Splash screen shown at launch. onCreate posts a WelcomeInitRunnable, which sets up analytics and
 * calls startSplash. startSplash checks storage, makes sure the image cache directory exists and
 * sends message 291 to WelcomeHandler after 500 ms; WelcomeHandler then opens GuideActivity or
 * WifiSeekActivity.
 */
package com.lornebex.client.ui.launch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.StorageUtil;
import com.lornebex.client.util.ToastUtil;

import java.io.File;
import java.util.Collection;

public class WelcomeActivity extends BaseActivity {

	private final int splashDelay = 500;

	/**
	 * Must equal the literal 291 case in WelcomeHandler.
	 */
	private final int msgStartMain = 291;

	final void startSplash() {
		hideTitleBar();

		checkStorage();
		splashHandler.sendEmptyMessageDelayed(msgStartMain, splashDelay);
	}

	/**
	 * A shortage of space only shows a toast, so startup goes on either way.
	 */
	private void checkStorage() {
		// 检测是否有足够存储空间?
		boolean free = StorageUtil.isOnSdCard(this, getPackageName())
				? StorageUtil.hasFreeSpace(2, 5)
				: StorageUtil.hasFreeSpace(3, 5);
		if (!free) {
			ToastUtil.showToast(this, R.string.storage_insufficient);
		}
		File mdir = new File(ImageUtil.CACHE_DIR);
		if (!mdir.exists()) {
			mdir.mkdirs();
		}
	}

	Handler splashHandler = new WelcomeHandler(this);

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		handler.post(new WelcomeInitRunnable(this));
	}

	@Override
	public void startActivity(Intent intent) {
		// The launching intent's extras are carried forward, and the new intent's own extras win
		// on clashes.
		Bundle savedBundle = intent.getExtras();
		intent.putExtras(getIntent());
		if (savedBundle != null) {
			intent.putExtras(savedBundle);
		}
		super.startActivity(intent);
	}

}
