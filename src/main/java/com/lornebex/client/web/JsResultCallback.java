/*
 * Receives the value of JavaScript evaluated for WebDisposeActivity, casts it to String, and only
 * logs it.
 */
package com.lornebex.client.web;

import android.webkit.ValueCallback;

import com.lornebex.client.util.LogUtil;

class JsResultCallback implements ValueCallback {
    final WebDisposeActivity activity;

    JsResultCallback(WebDisposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(Object value) {
        logResult((String) value);
    }

    public void logResult(String result) {
        LogUtil.logVerbose("WebDisposeActivity", "js返回：" + result);
    }
}
