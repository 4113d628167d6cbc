/*
 * Binds CascadeItem rows for both lists of a CascadePopup; the popup creates the adapters, and its
 * click listeners rewrite selectedValue and call notifyDataSetChanged to move the highlight.
 */
package com.lornebex.client.widget.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornebex.client.R;

import java.util.ArrayList;
import java.util.List;

class CascadeAdapter extends BaseAdapter {
	final CascadePopup owner;
	private List<CascadeItem> items = new ArrayList<CascadeItem>();
	/**
	 * Compared with each item's name to pick the highlighted row.
	 */
	String selectedValue = "";

	public CascadeAdapter(CascadePopup owner, List<CascadeItem> items,
			String selectedValue) {
		this.owner = owner;
		this.items = items;
		this.selectedValue = selectedValue;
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
	public View getView(int pos, View view, ViewGroup parent) {
		// Rows are recycled, so gravity is set once at inflation while colors, text and icon are
		// reset on every bind.
		if (view == null) {
			view = LayoutInflater.from(owner.activity).inflate(
					R.layout.popup_list_item, null);
			// The popup's gravity defaults to -1; only positive values replace the layout's own
			// gravity.
			if (this.owner.gravity > 0) {
				((TextView) view).setGravity(this.owner.gravity);
			}
		}
		// The two levels use opposite shades: in the primary list the selected row is main_white
		// and the others white, in the secondary list the selected row is white and the others
		// main_white. Any other parent leaves the colors as they were.
		if (parent == owner.primaryList) {
			if (selectedValue != null && selectedValue
					.equals(items.get(pos).getName())) {
				view.setBackgroundColor(owner.activity.getResources().getColor(
						R.color.main_white));
				((TextView) view).setTextColor(this.owner.activity
						.getResources().getColor(R.color.sure_btn_bg_enable));
			} else {
				view.setBackgroundColor(owner.activity.getResources().getColor(
						R.color.white));
				((TextView) view).setTextColor(this.owner.activity
						.getResources().getColor(R.color.black));
			}
		} else if (parent == this.owner.secondaryList) {
			if (selectedValue != null && selectedValue
					.equals(items.get(pos).getName())) {
				view.setBackgroundColor(owner.activity.getResources().getColor(
						R.color.white));
				((TextView) view).setTextColor(this.owner.activity
						.getResources().getColor(R.color.sure_btn_bg_enable));
			} else {
				view.setBackgroundColor(owner.activity.getResources().getColor(
						R.color.main_white));
				((TextView) view).setTextColor(this.owner.activity
						.getResources().getColor(R.color.black));
			}
		}
		((TextView) view).setText(items.get(pos).getName());
		// setCompoundDrawables draws the drawable at its current bounds, so an icon needs its
		// bounds set; the else branch clears an icon left on a recycled row.
		if (items.get(pos).getIcon() != null) {
			((TextView) view).setCompoundDrawables(items.get(pos).getIcon(),
					null, null, null);
			((TextView) view).setCompoundDrawablePadding(8);
		} else {
			((TextView) view).setCompoundDrawables(null, null, null, null);
			((TextView) view).setCompoundDrawablePadding(8);
		}
		return view;
	}
}
