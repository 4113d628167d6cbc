/*
 * Base for non-UI classes that send network requests. It wires its own Handler and a
 * LoadingOverlay that does not use a dialog into a NetworkRequestHandler. Every request overload
 * ends in NetworkRequestHandler.sendRequest.
 */
package com.lornebex.client.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lornebex.client.net.NetworkRequestHandler;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.LoadingOverlay;

import java.util.Map;

public abstract class BaseRequestPresenter implements Handler.Callback, DataCallback {

    protected NetworkRequestHandler requestManager;
    private Handler handler = new Handler(this);
    protected LoadingOverlay progress;

    public BaseRequestPresenter(Activity context) {
        progress = new LoadingOverlay(context);
        progress.setUseDialog(false);
        requestManager = new NetworkRequestHandler(this, RequestManager.getInstance(context), handler, progress);
    }

    @Override
    public void onRequestFinished(String hint) {
        progress.showNoConnection();
    }

    /**
     * Replies posted to handler are passed straight to requestManager.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return requestManager.handleMessage(msg);
    }

    protected void request(String method, Map<String, String> map) {
        request(method, map, true);
    }

    protected void request(String method, Map<String, String> map, boolean autoNotify) {
        request(method, map, autoNotify, false);
    }

    /**
     * Defaults: request(m, map) shows loading and uses POST, and the three-argument form uses
     * POST. Unlike BaseFragment, the loading display is left to sendRequest through isShowLoading.
     */
    protected void request(String method, Map<String, String> map, boolean isShowLoading, boolean isGetMethod) {
        requestManager.sendRequest(method, map, isShowLoading, isGetMethod);
    }

}
