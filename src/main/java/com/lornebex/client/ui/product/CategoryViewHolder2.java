/*
 * Caches one category row's views and handles clicks on its text. A tap marks that row selected in
 * the adapter and asks the list to redraw so the highlight moves. It then reports the position and
 * id to the adapter's item listener, if one is set.
 */
package com.lornebex.client.ui.product;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

class CategoryViewHolder2 implements View.OnClickListener {
	int position;
	AdapterView<BaseAdapter> parentView;
	View itemView;
	TextView textView;
	View topLine, bottomLine, rightLine;
	final CategoryAdapter2 adapter;

	CategoryViewHolder2(CategoryAdapter2 categoryAdapter) {
		adapter = categoryAdapter;
	}

	@Override
	public void onClick(View view) {
		adapter.selectedPosition = position;
		adapter.notifyDataSetChanged();
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onItemClick(parentView, itemView, position,
					adapter.getItemId(position));
		}
	}

}
