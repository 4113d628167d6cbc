package com.lornebex.client.base;

import java.util.Collection;

public interface DataCallback {

    void onRetryRequests(Collection<String> methods);

    /**
     * methodName identifies the request that message belongs to.
     */
    void onRequestFailed(String methodName, String message);

    void onRequestSuccess(String methodName, String data);

    void onRequestFinished(String methodName);
}
