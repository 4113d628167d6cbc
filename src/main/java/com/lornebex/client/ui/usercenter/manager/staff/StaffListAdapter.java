/*
 * Adapts a mixed list for the staff screen: String entries render as letter headings, and
 * StaffBean entries render as staff rows with an assistant icon. Each row view gets its item as
 * its tag, which StaffItemClickListener reads to tell staff rows from headings.
 */
package com.lornebex.client.ui.usercenter.manager.staff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.StaffBean;

import java.util.ArrayList;
import java.util.List;

public class StaffListAdapter extends BaseAdapter {
	private List<Object> items = new ArrayList<Object>();
	private LayoutInflater inflater;

	public StaffListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Copies the given entries into the adapter's own list, so later changes to the caller's list
	 * do not show until setItems is called again.
	 */
	public void setItems(List<Object> items) {
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object object = items.get(position);
		if (object instanceof StaffBean) {
			StaffBean bean = (StaffBean) object;
			// Inflates a fresh view on every call and ignores convertView, so a recycled view of
			// the other row layout is never reused.
			convertView = inflater
					.inflate(R.layout.staff_list_staff_item, parent, false);
			TextView textView = (TextView) convertView
					.findViewById(R.id.tv_staff_name);
			textView.setText(bean.getsName());
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.iv_staff_manager_icon);
			if (bean.isAssist())
				imageView.setVisibility(View.VISIBLE);
			else
				imageView.setVisibility(View.GONE);
			convertView.setTag(bean);
		} else {
			convertView = inflater
					.inflate(R.layout.staff_list_head_item, parent, false);
			TextView textView = (TextView) convertView
					.findViewById(R.id.tv_staff_head);
			textView.setText((String) object);
			convertView.setTag(object);
		}

		return convertView;
	}
}
