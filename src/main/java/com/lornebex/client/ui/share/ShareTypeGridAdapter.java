/*
 * Supplies the cells of one page of the share-type grid, reading items from the owning
 * ShareTypePopup's shareTypes by page index at 8 per page. Each bound cell shows the item's icon
 * and label and gets a ShareTypeClickListener for its absolute index.
 */
package com.lornebex.client.ui.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;

class ShareTypeGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int pageIndex;
	final ShareTypePopup popup;

	ShareTypeGridAdapter(ShareTypePopup popup, Context context, int pageIndex) {
		super();
		this.popup = popup;
		this.context = context;
		this.pageIndex = pageIndex;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
	}

	// 计算本页显示数量
	@Override
	public int getCount() {
		int count;
		if (popup.shareTypes == null) {
			count = 0;
		} else {
			// Counts the items left after the earlier pages, capped at 8 and floored at 0. With 10
			// types, page 0 shows 8, page 1 shows 2 and page 2 would show 0.
			count = popup.shareTypes.size() - pageIndex * 8;
		}

		if (count > 8) {
			count = 8;
		} else if (count <= 0) {
			count = 0;
		}
		return count;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	// 加载界面
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// Absolute index into shareTypes; on page 1 the third cell is 1 * 8 + 2 = 10.
		int id = pageIndex * 8 + position;
		ShareTypeViewHolder holder;
		if (view == null) {
			holder = new ShareTypeViewHolder(popup);
			view = this.inflater.inflate(R.layout.share_tpye_item, null);
			holder.icon = (ImageView) view.findViewById(R.id.iv_share_item);
			holder.label = (TextView) view.findViewById(R.id.tv_share_item);
			view.setTag(holder);
			holder.container = (LinearLayout) view.findViewById(R.id.ll_share);
		} else {
			holder = (ShareTypeViewHolder) view.getTag();
		}
		holder.icon
				.setImageResource(popup.shareTypes.get(id).getImgID());
		holder.label
				.setText(popup.shareTypes.get(id).getsNameID());
		// A new listener is set on every bind because recycled cells change index.
		holder.container.setOnClickListener(new ShareTypeClickListener(this,
				id));
		return view;
	}
}
