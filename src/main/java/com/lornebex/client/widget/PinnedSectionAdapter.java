package com.lornebex.client.widget;

import android.widget.ListAdapter;

/**
 * Adapter of a PinnedSectionListView: rows of the view types it names are section headers, and
 * the one over the top row stays pinned at the top of the list.
 */
public interface PinnedSectionAdapter extends ListAdapter {
	boolean isSectionViewType(int viewType);
}
