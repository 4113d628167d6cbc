package com.lornebex.client.widget;

/**
 * Pull-down refresh and load-more callbacks of an XExpandableListView: onRefresh() and
 * onLoadMore(), as for XListView.
 */
public interface ExpandableRefreshListener extends XListView.OnRefreshListener {
}
