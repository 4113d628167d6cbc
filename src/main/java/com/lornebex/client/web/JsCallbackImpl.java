/*
 * After a verification succeeds, this calls back into the current web page. onSuccess receives a
 * JavaScript function name, runs it with no arguments in WebDisposeActivity's webView, and then
 * sets AppState.needRefresh.
 */
package com.lornebex.client.web;

import android.os.Build;

import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.usercenter.account.VerifyCallback;
import com.lornebex.client.util.LogUtil;

class JsCallbackImpl implements VerifyCallback {
    final WebDisposeActivity activity;

    JsCallbackImpl(WebDisposeActivity host) {
        activity = host;
    }

    @Override
    public void onSuccess(String s) {
        // KitKat and later use evaluateJavascript with no result callback, and older versions load
        // a javascript: URL. For example, "done" runs done() either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.webView.evaluateJavascript(s + "()", null);
        } else {
            activity.webView.loadUrl("javascript:" + s + "()");
        }
        LogUtil.logInfo("Web", "javascript:" + s + "()");
        AppState.needRefresh = true;
    }

    @Override
    public void onFailure(String s) {
    }
}
