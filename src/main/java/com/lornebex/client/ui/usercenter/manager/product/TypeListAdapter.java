/*
 * Renders the category-management list from the activity's typeList, showing each category's name,
 * item count and an expand arrow. Rows whose isExtendBox is set also show the box with the rename
 * and delete buttons. Rows are recycled through a TypeRowHolder kept in the view tag, and that
 * holder is also the buttons' click listener. Each bind stores the position in the holder and the
 * bean in each button's tag, which TypeRowHolder reads on click.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.TakeoutTypeBean;

class TypeListAdapter extends BaseAdapter {
	final ProdouctTypeMgrActivity activity;
	/**
	 * Scratch state for the row being bound, overwritten on each getView call.
	 */
	TypeRowHolder rowHolder; TakeoutTypeBean currentType;
	
	TypeListAdapter(ProdouctTypeMgrActivity activity) {
		this.activity = activity;
	}
	
	public TakeoutTypeBean getTypeAt(int location) {
		return activity.typeList.get(location);
	}
	
	@Override
	public int getCount() {
		return activity.typeList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return getTypeAt(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		if (itemView == null) {
			itemView = LayoutInflater.from(activity).inflate(R.layout.item_mer_type_mgr, null);
			rowHolder = new TypeRowHolder(this);
			rowHolder.nameView = (TextView) itemView.findViewById(R.id.tv_name);
			rowHolder.countView = (TextView) itemView.findViewById(R.id.tv_num);
			rowHolder.iconView = (ImageView) itemView.findViewById(R.id.iv_left);
			rowHolder.boxView = itemView.findViewById(R.id.box_btn);
			rowHolder.renameButton = (Button) itemView.findViewById(R.id.btn_rename);
			rowHolder.deleteButton = (Button) itemView.findViewById(R.id.btn_del);
			itemView.setTag(rowHolder);
		} else {
			rowHolder = (TypeRowHolder) itemView.getTag();
		}
		
		currentType = getTypeAt(position);
		
		rowHolder.nameView.setText(currentType.getBic_name());
		rowHolder.countView.setText(currentType.item_num+"");
		
		// TypeItemClickListener flips isExtendBox. Both branches set the arrow and the box
		// visibility because a recycled row keeps its previous state.
		if (currentType.isExtendBox) {
			rowHolder.iconView.setImageResource(R.drawable.ic_up_bold);
			rowHolder.boxView.setVisibility(View.VISIBLE);
		} else {
			rowHolder.iconView.setImageResource(R.drawable.ic_down_bold);
			rowHolder.boxView.setVisibility(View.GONE);
		}
		
		// Position and tags are refreshed on every bind, not only on inflate, so a recycled holder
		// points at its current category.
		rowHolder.position = position;
		rowHolder.deleteButton.setTag(currentType);
		rowHolder.renameButton.setTag(currentType);
		rowHolder.renameButton.setOnClickListener(rowHolder);
		rowHolder.deleteButton.setOnClickListener(rowHolder);
		return itemView;
	}
	
}
