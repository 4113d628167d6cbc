/*
 * Feeds a list of strings to a list view, one day_item_pop_layout row per string, with the row's
 * time TextView showing it. Rows are recycled through a DayItemHolder kept in each view's tag.
 */
package com.lornebex.client.ui.indent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornebex.client.R;

import java.util.ArrayList;

public class DayItemAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> items;

	public DayItemAdapter(Context context) {
		super();
		this.context = context;
		this.items = new ArrayList<String>();
	}

	public ArrayList<String> getItems() {
		return items;
	}

	public void setItems(ArrayList<String> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so setItems(null) shows an empty list without getView
		// being asked for a row.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Neither item nor id is exposed here; callers that need a row's text read getItems() at
		// the clicked position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DayItemHolder holder;
		// A new row looks up its label once and caches it in the tag. Recycled rows take the
		// holder from the tag instead of searching the view tree.
		if (convertView == null) {
			holder = new DayItemHolder(DayItemAdapter.this);
			convertView = LayoutInflater.from(context).inflate(R.layout.day_item_pop_layout, null);
			holder.label = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (DayItemHolder) convertView.getTag();
		}
		holder.label.setText(items.get(position));
		return convertView;
	}

}
