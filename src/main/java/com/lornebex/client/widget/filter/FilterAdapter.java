/*
 * Builds the rows of a FilterPopup's single list, marking the row whose id equals the popup's
 * selectedId and dimming rows whose enable flag is 0. Row subviews are cached in a PopupItemHolder
 * kept as the view's tag.
 */
package com.lornebex.client.widget.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.PopWindowMenuBean;

import java.util.List;

/**
 * Rows for FilterPopup. getCount, getItem and getView all read owner.items, so a list given to
 * setItems is picked up on the next refresh.
 */
class FilterAdapter extends BaseAdapter {
	final FilterPopup owner;
	private List<PopWindowMenuBean> items;

	public FilterAdapter(FilterPopup owner, List<PopWindowMenuBean> items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list stays empty until items arrive.
		return this.owner.items == null ? 0 : this.owner.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.owner.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		PopupItemHolder holder;
		// New rows get a holder stored as the tag and recycled rows reuse it, which is why each
		// branch below resets colors and mark visibility.
		if (view == null) {
			holder = new PopupItemHolder(this.owner);
			view = this.owner.inflater.inflate(R.layout.popup_list_item_2, null);
			holder.titleView = (TextView) view
					.findViewById(R.id.tv_popupitem);
			holder.selectedMark = (TextView) view
					.findViewById(R.id.tv_selected);
			holder.container = (LinearLayout) view
					.findViewById(R.id.ll_item);
			view.setTag(holder);
		} else {
			holder = (PopupItemHolder) view.getTag();
		}
		PopWindowMenuBean item = this.owner.items.get(pos);
		// The selected row wins over the enable check: it is highlighted with the mark shown even
		// if its enable flag is 0.
		if (this.owner.selectedId != null && item.getId().equals(
				this.owner.selectedId)) {
			view.setBackgroundColor(this.owner.context.getResources().getColor(
					R.color.white));
			holder.titleView.setTextColor(this.owner.context.getResources()
					.getColor(R.color.sure_btn_bg_enable));
			holder.selectedMark.setVisibility(View.VISIBLE);
		} else {
			// Only an enable value of 0 disables the row; FilterPopup's onItemClick ignores taps
			// on such items as well.
			if (item.getEnable() == 0) {
				holder.titleView.setTextColor(this.owner.context.getResources()
						.getColor(R.color.gray));
				holder.container.setEnabled(false);
			} else {
				holder.titleView.setTextColor(this.owner.context.getResources()
						.getColor(R.color.black));
				holder.container.setEnabled(true);
			}
			view.setBackgroundColor(this.owner.context.getResources().getColor(
					R.color.white));
			holder.selectedMark.setVisibility(View.GONE);
		}
		holder.titleView.setText(item.getItemText());
		return view;
	}
}
