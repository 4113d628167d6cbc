/*
 * Holds the views of one category-management row and handles its rename and delete buttons, told
 * apart by view id. Both buttons copy the holder's position into the activity's selectedPosition,
 * which TypeDeleteListener later reads. Rename also clears isAdding before opening the edit
 * dialog, and delete opens the confirm dialog. Each dialog gets the bean stored in the clicked
 * button's tag.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.TakeoutTypeBean;

class TypeRowHolder implements View.OnClickListener {
	
	final TypeListAdapter adapter;
	
	TextView nameView, countView;
	ImageView iconView;
	Button renameButton, deleteButton;
	/**
	 * TypeListAdapter sets position on each bind, so it tracks the row's current index after
	 * recycling.
	 */
	View boxView; int position;
	
	TypeRowHolder(TypeListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_rename:
			adapter.activity.selectedPosition = position;
			adapter.activity.isAdding = false;
			adapter.activity.showEditDialog((TakeoutTypeBean) view.getTag());
			break;
		case R.id.btn_del:
			adapter.activity.selectedPosition = position;
			adapter.activity.showDeleteDialog((TakeoutTypeBean) view.getTag());
			break;
		}
	}
}
