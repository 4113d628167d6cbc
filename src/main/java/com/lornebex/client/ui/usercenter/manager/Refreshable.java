/*
 * Declares a single refresh() callback for objects that can reload themselves.
 */
package com.lornebex.client.ui.usercenter.manager;

/**
 * 可刷新的
 */
public interface Refreshable {
	void refresh();
}
