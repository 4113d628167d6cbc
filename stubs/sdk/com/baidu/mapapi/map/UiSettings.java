// Stand-in for the Baidu map SDK's UiSettings (com.baidu.mapapi.map): map gesture and control switches.
package com.baidu.mapapi.map;

public final class UiSettings {

	boolean compassEnabled;

	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}
}
