/*
 * Base for map screens. It initializes the Baidu map SDK before anything else, and while alive it
 * listens for the SDK's permission and network error broadcasts. It then hands over to the
 * subclass's onInit.
 */
package com.lornebex.client.base;

import android.content.IntentFilter;
import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.lornebex.client.util.ToastUtil;

/**
 * 地图Activity基类
 *
 */
public abstract class BaseMapActivity extends BaseActivity {

	private MapErrorReceiver errorReceiver;
	
	public abstract void onInit(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// On a failed init the activity still calls super.onCreate, as Android requires, but it
		// finishes and skips onInit. errorReceiver stays null, so onDestroy does not unregister
		// it.
		try {
			SDKInitializer.initialize(getApplicationContext());
		} catch (Throwable e) {
			e.printStackTrace();
			ToastUtil.show(this, "百度地图初始化失败");
			this.finish();
			super.onCreate(savedInstanceState);
			return;
		}
		super.onCreate(savedInstanceState);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("permission check error");
		filter.addAction("network error");
		
		this.errorReceiver = new MapErrorReceiver(this);
		this.registerReceiver(errorReceiver, filter);
		
		this.onInit(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		if (errorReceiver != null) {
			this.unregisterReceiver(errorReceiver);
		}
		super.onDestroy();
	}

}
