/*
 * Receives the keyword entered when a search is confirmed.
 */
package com.lornebex.client.ui.usercenter.manager.product;

public interface SearchCallback {
    void onSearch(String key);
}
