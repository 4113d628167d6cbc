package com.lornebex.client.widget;

import android.support.v4.app.Fragment;

/**
 * One tab of a ListStateHelper: its title and the fragment shown under it.
 */
public class TabItem {
	public final String title;
	public final Fragment fragment;

	public TabItem(String title, Fragment fragment) {
		this.title = title;
		this.fragment = fragment;
	}
}
