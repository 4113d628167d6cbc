/*
 * Deletes one news entry when its row's delete area is tapped. It removes the entry from the data
 * source and from the shared list at the captured position, then refreshes the adapter and the
 * activity's views.
 */
package com.lornebex.client.ui.usercenter.news;

import android.view.View;

class DeleteClickListener implements android.view.View.OnClickListener {

	final UserNewsAdapter adapter;
	final int position;
	
	DeleteClickListener(UserNewsAdapter newsAdapter, int p) {
		adapter = newsAdapter;
		position = p;
	}

	@Override
	public void onClick(View v) {
		// The stored record is read before the list removal, because removing shifts every later
		// index down by one.
		adapter.newsActivity.dataSource.deleteNews(adapter.newsActivity.newsItems.get(
				position).data);
		adapter.newsActivity.newsItems.remove(position);
		adapter.newsActivity.adapter.notifyDataSetChanged();
		adapter.newsActivity.updateViews();
	};
}
