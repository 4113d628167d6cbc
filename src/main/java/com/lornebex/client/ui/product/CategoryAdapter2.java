/*
 * Feeds a list of CategorizationBean items into a list view as a single-selection column. Each row
 * shows the category name. The row at selectedPosition gets the selected colours and its top and
 * bottom lines, and every other row gets the normal background and a right line. Taps on a row's
 * text are handled by CategoryViewHolder2, which writes back selectedPosition, redraws the list
 * and forwards the tap to the listener set through setOnItemClickListener. The list is held by
 * reference and may be null, which counts as empty.
 */
package com.lornebex.client.ui.product;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.dbbean.CategorizationBean;

import java.util.List;

public class CategoryAdapter2 extends BaseAdapter {
	private List<CategorizationBean> categories;
	/**
	 * Index of the highlighted row. It starts at 0, so the first row is drawn selected until a tap
	 * or setSelectedPosition changes it. It is package-private because CategoryViewHolder2 writes
	 * it directly.
	 */
	int selectedPosition;
	private int selectedTextColor, unselectedTextColor;
	private int selectedBackgroundColor, normalBackgroundColor;
	/**
	 * Read by CategoryViewHolder2 on each tap; while it is null, taps only move the highlight.
	 */
	AdapterView.OnItemClickListener itemClickListener;

	public List<CategorizationBean> getCategories() {
		return categories;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public CategoryAdapter2(Activity activity, List<CategorizationBean> categories) {
		this.activity = activity;
		this.categories = categories;
		// The colours are resolved once here instead of on each getView call.
		selectedTextColor = activity.getResources().getColor(R.color.mf74739);
		unselectedTextColor = activity.getResources().getColor(R.color.m8c8c8c);
		selectedBackgroundColor = activity.getResources().getColor(R.color.white);
		normalBackgroundColor = activity.getResources().getColor(R.color.background);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setCategories(List<CategorizationBean> categories) {
		this.categories = categories;
	}

	public CategorizationBean getCategory(int position) {
		// A null list yields null; an index past the end throws from List.get.
		return (categories == null ? null : categories.get(position));
	}

	private Activity activity;

	@Override
	public int getCount() {
		return (categories == null ? 0 : categories.size());
	}

	@Override
	public Object getItem(int position) {
		return getCategory(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;
		CategoryViewHolder2 holder;
		// No row view is built for a missing list or for a position beyond its end; null is
		// returned.
		if (categories == null || position >= categories.size()) {
			return result;
		}
		CategorizationBean category = categories.get(position);
		if (convertView == null) {
			holder = new CategoryViewHolder2(CategoryAdapter2.this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.type_item, parent, false);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_type);
			holder.topLine = convertView.findViewById(R.id.v_line_top);
			holder.bottomLine = convertView.findViewById(R.id.v_line_down);
			holder.rightLine = convertView.findViewById(R.id.v_line_right);
			holder.textView.setOnClickListener(holder);
			convertView.setTag(holder);
			// The parent is kept so the holder can pass it to OnItemClickListener as the
			// AdapterView argument.
			holder.parentView = (AdapterView<BaseAdapter>) parent;
			holder.itemView = convertView;
		} else {
			holder = (CategoryViewHolder2) convertView.getTag();
		}
		if (position == 0) {
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);
			holder.rightLine.setVisibility(View.GONE);
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
			holder.textView.setTextColor(activity.getResources().getColor(R.color.mf74739));
		}
		// The selection styling runs for every row, recycled or new, so a reused view never keeps
		// the colours of the row it showed before.
		if (selectedPosition != position) {
			holder.topLine.setVisibility(View.INVISIBLE);
			holder.bottomLine.setVisibility(View.INVISIBLE);
			holder.rightLine.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(normalBackgroundColor);
			holder.textView.setTextColor(unselectedTextColor);
		} else {
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);
			holder.rightLine.setVisibility(View.GONE);
			convertView.setBackgroundColor(selectedBackgroundColor);
			holder.textView.setTextColor(selectedTextColor);
		}
		// Rewritten on each bind because the same holder moves between positions when views are
		// recycled; the click handler reads it.
		holder.position = position;
		result = convertView;
		holder.textView.setText(category.getBsc_name());
		return result;
	}

}
