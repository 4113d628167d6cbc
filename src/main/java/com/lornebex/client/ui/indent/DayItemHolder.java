/*
 * Caches a row's label for DayItemAdapter, kept in the row's tag.
 */
package com.lornebex.client.ui.indent;

import android.widget.TextView;

public class DayItemHolder {
	final DayItemAdapter adapter;
	TextView label;

	public DayItemHolder(DayItemAdapter adapter) {
		this.adapter = adapter;
	}
}
