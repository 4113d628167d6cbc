/*
 * Feeds a list view with CascadeItem city entries, keeping the caller's list by reference and
 * reusing inflated city_item rows through a holder stored in each row's tag. setSelectedPosition
 * only records which row to highlight, so the caller must refresh the list before getView repaints
 * it.
 */
package com.lornebex.client.ui.merchant;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.widget.filter.CascadeItem;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseAdapter {

	/**
	 * Replaced by the constructor argument, so the adapter shows whatever the caller's list holds
	 * when the list view next asks for rows.
	 */
	private List<CascadeItem> cities = new ArrayList<CascadeItem>();
	
	public CityListAdapter(Activity activity, List<CascadeItem> cities){
		this.activity = activity;
		this.cities = cities;
	}
	
	/**
	 * Starts at -1, which matches no row, so nothing is highlighted until a position is set.
	 */
	private int selectedPosition = -1;// 选中的位置
	public void setSelectedPosition(int position) {
	   selectedPosition = position;
	 }
	private Activity activity;
	@Override
	public int getCount() {
		return cities.size() > 0 ? cities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		// The city is looked up before the row is created or reused, so a position outside the
		// list throws before any view work.
		CascadeItem city = cities.get(position);
		if (convertView == null) {
			holder = new ItemViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.city_item, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.tv_was_open_city);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// Removes every occurrence of the R.string.city text from the name, so a name that ends in
		// that suffix is shown without it.
		holder.textView.setText(city.getName().replace(
				activity.getResources().getString(R.string.city), ""));
		// Both branches set the background and text colour because a recycled row keeps the
		// colours of the row it last showed.
		if(selectedPosition == position){
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.main_white));
			holder.textView.setTextColor(activity.getResources().getColor(R.color.sure_btn_bg_enable));
		}else{
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
			holder.textView.setTextColor(activity.getResources().getColor(R.color.black));
		}	
		return convertView;
	}

}
