/*
 * Logs, at verbose level under the activity's log tag, the value returned by a WebView script
 * evaluation.
 */
package com.lornebex.client.ui;

import android.webkit.ValueCallback;

import com.lornebex.client.util.LogUtil;

class JsResultCallback implements ValueCallback {
	final HomePageActivityNew activity;

    JsResultCallback(HomePageActivityNew activity) {
        this.activity = activity;
    }

    public void logResult(String result) {
        LogUtil.logVerbose(this.activity.logTag, "js返回：" + result);
    }

    @Override
    public void onReceiveValue(Object value) {
        // The raw value is cast to String, so a non-string result throws ClassCastException.
        logResult((String) value);
    }
}
