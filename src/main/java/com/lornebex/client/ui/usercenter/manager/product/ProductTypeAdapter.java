/*
 * List adapter for a column of product types, each given as a String[] whose element 1 is the
 * label shown. The row at selectedPosition gets a solid background color and all other rows get a
 * selector background. Changing the selection alone does not redraw, so callers must refresh the
 * adapter afterwards.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornebex.client.R;

import java.util.ArrayList;
import java.util.List;

public class ProductTypeAdapter extends BaseAdapter {
	
	private List<String[]> items = new ArrayList<String[]>();
	private Context context;
	private TextView itemView;
	private int selectedPosition= 0;

	public ProductTypeAdapter(Context context, List<String[]> items) {
		this.context = context;
		// The caller's list is kept by reference, so later changes to it appear after the next
		// refresh.
		this.items = items;
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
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
		if(convertView==null) {
			itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.product_type_item, null);
			convertView = itemView;
		} else {
			itemView = (TextView) convertView;
		}
		// Both branches set a background because a recycled row may still carry the highlight from
		// an earlier position.
		if(position==selectedPosition) {
			itemView.setBackgroundColor(context.getResources().getColor(R.color.product_list_bg));
		}else {
			itemView.setBackgroundResource(R.drawable.item_block_bg_selector_nodivider);
		}
		itemView.setText(items.get(position)[1]);
		return convertView;
	}
}
