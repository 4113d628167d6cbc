package com.lornebex.client.base;

import java.util.Collection;

public interface DataCallback {

    void onListLoaded(Collection<String> methods);

    /**
     * methodName identifies the request that kind and errors belong to.
     */
    void onDataChanged(String methodName, String kind);

    void onRequestError(String methodName, String kind);

    void onRequestFinished(String methodName);
}
