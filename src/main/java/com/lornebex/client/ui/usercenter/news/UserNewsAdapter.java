/*
 * Shows newsActivity.newsItems as SlideItemView rows. Each row wraps an inflated user_news_item,
 * is coloured by read state, and has its delete area wired to a DeleteClickListener for its
 * position. Rows are recycled through the NewsViewHolder tag. getCount and getItem read the shared
 * list live, so callers must call notifyDataSetChanged after changing it.
 */
package com.lornebex.client.ui.usercenter.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.dbbean.UserNewsBean;
import com.lornebex.client.widget.ListEntry;
import com.lornebex.client.widget.SlideItemView;

class UserNewsAdapter extends BaseAdapter {

	final UserNewsActivity newsActivity;
	 
	UserNewsAdapter(UserNewsActivity userNewsActivity) {
		newsActivity = userNewsActivity;
	}

	View cachedView;

	@Override
	public int getCount() {
		return newsActivity.newsItems.size();
	}

	@Override
	public Object getItem(int position) {
		return newsActivity.newsItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift after a deletion.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListEntry entry = newsActivity.newsItems.get(position);
		final UserNewsBean news = (UserNewsBean) (entry.data);
		SlideItemView sliView = null;
		NewsViewHolder holder = null;
		if (convertView == null) {
			sliView = new SlideItemView(newsActivity);
			sliView.setCanMove(true);
			holder = new NewsViewHolder(newsActivity);
			View v = LayoutInflater.from(
					newsActivity.getBaseContext()).inflate(R.layout.user_news_item,
					null);
			holder.icon = (ImageView) v.findViewById(R.id.iv_user_news);
			holder.titleView = (TextView) v
					.findViewById(R.id.tv_user_news_tittle);
			holder.contentView = (TextView) v
					.findViewById(R.id.tv_user_news_context);
			// The delete area is looked up on the SlideItemView itself, not on the inflated
			// content.
			holder.holder = sliView.findViewById(R.id.holder);
			// The activity receives slide events for every row.
			sliView.setOnSlideListener(newsActivity);
			sliView.setContentView(v);

			sliView.setTag(holder);
			convertView = sliView;
		} else {
			holder = (NewsViewHolder) convertView.getTag();
			sliView = (SlideItemView) convertView;
		}
		// Read items get the read icon and gray title and content. Unread items get a black title
		// and gray_plus content.
		if (news.isHaveChecked()) {
			holder.icon.setImageResource(R.drawable.message_read);
			holder.titleView.setTextColor(newsActivity.getResources()
					.getColor(R.color.gray));
			holder.contentView.setTextColor(newsActivity.getResources()
					.getColor(R.color.gray));
		} else {
			holder.icon.setImageResource(R.drawable.message_unread);
			holder.titleView.setTextColor(newsActivity.getResources().getColor(
					R.color.black));
			holder.contentView.setTextColor(newsActivity.getResources()
					.getColor(R.color.gray_plus));
		}

		holder.titleView.setText(news.getTitle());
		holder.contentView.setText(news.getContent());

		// A new listener is attached on every bind, so a recycled row always deletes the position
		// it currently shows.
		holder.holder.setOnClickListener(new DeleteClickListener(this, position));

		// A recycled row that had been slid open is shown closed again.
		sliView.closeSlide();
		// Each entry keeps the row currently displaying it.
		entry.itemView = sliView;
		return convertView;
	}

}
