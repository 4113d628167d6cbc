/*
 * Supplies a list of strings as the rows of a wheel view, using the wheel_holo_layout row with
 * blue text in its wheel_item_name view. The list is kept by reference, not copied. Changes the
 * caller makes to it, such as SendTimeDialog refilling its hours list, show up directly in the
 * count and the row texts.
 */
package com.lornebex.client.ui.delivery.orders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lornebex.client.R;
import com.lornebex.client.widget.wheel.adapter.BaseWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class StringWheelAdapter extends BaseWheelTextAdapter {
	private List<String> items = new ArrayList<String>();

	protected StringWheelAdapter(Context context, List<String> items) {
		super(context, R.layout.wheel_holo_layout, 0);
		this.items = items;
		setTextColor(context.getResources().getColor(R.color.blue));
		setItemTextResource(R.id.wheel_item_name);
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		return super.getItem(index, cachedView, parent);
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items.get(index);
	}

	public void setItems(List<String> items) {
		this.items = items;
	}

}
