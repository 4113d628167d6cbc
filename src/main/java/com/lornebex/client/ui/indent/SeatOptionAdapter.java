/*
 * Lists strings for ChooseSeatActivity's picker columns, one indent_detail_list_order row each,
 * optionally followed by activity.personUnit. One position can be marked selected. getView gives
 * that row wheel_select at the big size and every other row wheel_no_select at the small size, so
 * styling follows adapter state whenever rows are rebound.
 */
package com.lornebex.client.ui.indent;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornebex.client.R;

import java.util.List;

class SeatOptionAdapter extends BaseAdapter {
	private List<String> items;
	private boolean appendUnit = false;
	final ChooseSeatActivity activity;

	/**
	 * Takes a raw List; a non-String element throws ClassCastException when its row is bound.
	 */
	public SeatOptionAdapter(ChooseSeatActivity activity, List items) {
		this(activity, items, false);
	}

	public SeatOptionAdapter(ChooseSeatActivity activity, List items, boolean appendUnit) {
		this.activity = activity;
		this.items = items;
		this.appendUnit = appendUnit;
	}

	/**
	 * -1 means no row is selected.
	 */
	private int selectedPosition = -1;

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Does not notify the list, so visible rows change only when the caller restyles them or they
	 * are rebound.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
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
		View rowView = convertView;

		if (rowView == null) {
			LayoutInflater inflator = LayoutInflater.from(activity.getBaseContext());
			rowView = inflator.inflate(R.layout.indent_detail_list_order, null);
		}

		// The row layout's root must be a TextView, since the whole row is cast to one.
		TextView text = (TextView) rowView;

		if (appendUnit) {
			// With appendUnit set, item "4" shows as "4" followed by personUnit.
			text.setText(items.get(position) + activity.personUnit);
		} else {
			text.setText(items.get(position));
		}

		// A selection of -1, or one outside the list (5 with three items), matches no row, so
		// every row is styled plain.
		if (selectedPosition < 0 || selectedPosition >= items.size() || selectedPosition != position) {
			text.setTextColor(activity.getResources().getColor(R.color.wheel_no_select));
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.mini_large_text_size));
		} else {
			text.setTextColor(activity.getResources().getColor(R.color.wheel_select));
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.big_text_size));
		}

		return rowView;

	}
}
