/*
 * Draws OrderMenuPopup's rows as TextViews created in code, with the row at selectedPosition in a
 * distinct color. getItem returns null and getItemId 0, so the row's OrderMenuItem is put on the
 * view as its tag for click handlers to read.
 */
package com.lornebex.client.widget.filter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornebex.client.R;

class OrderMenuAdapter extends BaseAdapter {
	final OrderMenuPopup owner;

	OrderMenuAdapter(OrderMenuPopup owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return this.owner.items == null ? 0 : this.owner.items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		TextView textView;
		if (view == null) {
			textView = new TextView(this.owner.context);
			textView.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			textView.setBackgroundColor(this.owner.context.getResources()
					.getColor(R.color.menu_bg));
			// px90 is also the per-row height OrderMenuPopup uses to place the window above its
			// anchor.
			textView.setMinHeight(this.owner.context.getResources()
					.getDimensionPixelSize(R.dimen.px90));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.owner.context
					.getResources().getDimension(R.dimen.mini_large_text_size));
			textView.setGravity(Gravity.CENTER);
		} else {
			textView = (TextView) view;
		}

		textView.setText(this.owner.items.get(pos).text);
		textView.setTag(this.owner.items.get(pos));

		// The color is reset on every bind because a recycled TextView keeps the previous row's
		// color.
		if (this.owner.selectedPosition == pos) {
			textView.setTextColor(this.owner.context.getResources().getColor(
					R.color.dialg_title_tv));
		} else {
			textView.setTextColor(this.owner.context.getResources().getColor(
					R.color.black));
		}
		return textView;
	}
}
