/*
 * Supplies the category chips of the product-edit screen. It reads categories from the activity's
 * typeList and highlights the chip whose bic_id equals the activity's categoryId. A new row is a
 * LinearLayout wrapping one TextView, and a recycled row gets its TextView back by a fixed view
 * id. When EditTypeClickListener changes categoryId and calls notifyDataSetChanged on kindAdapter,
 * every chip is rebound and the highlight moves.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.TakeoutTypeBean;

class EditTypeChipAdapter extends BaseAdapter {
	final ProductEditActivity activity;
	
	int[] backgroundIds = new int[] {
		R.drawable.btn_type_mgr,
		R.drawable.btn_type_mgr_pressed
	};
	
	EditTypeChipAdapter(ProductEditActivity activity) {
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
	public View getView(int position, View convertView, ViewGroup container) {
		TextView nameView;
		View view;
		// Only a fresh row builds views; a recycled convertView is assumed to come from this
		// adapter, so its TextView is found by the same id.
		if (convertView == null) {
			view = new LinearLayout(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(24, 0, 24, 0);
			
			nameView = new TextView(activity);
			// This id must match the lookup in the recycled branch, or findViewById there returns
			// null and the bind below fails.
			nameView.setId(4660);
			nameView.setBackgroundResource(R.drawable.mer_type_mgr_selector);
			nameView.setLayoutParams(params);
			
			((LinearLayout) view).addView(nameView);
		} else {
			view = convertView;
			nameView = (TextView) view.findViewById(4660);
		}
		// Text, size, gravity and padding are reapplied on every bind because a recycled chip
		// keeps whatever the previous position set.
		TakeoutTypeBean type = getTypeAt(position);
		nameView.setGravity(Gravity.CENTER);
		nameView.setText(type.getBic_name());
		nameView.setTextSize(16);

		// Both branches set background and text color, so a chip that was selected at its old
		// position is reset when reused for an unselected category.
		if (type.getBic_id() == activity.categoryId) {
			nameView.setBackgroundResource(R.drawable.btn_type_mgr_pressed);
			nameView.setTextColor(activity.getResources().getColor(R.color.white));
		} else {
			nameView.setBackgroundResource(R.drawable.btn_type_mgr);
			nameView.setTextColor(activity.getResources().getColor(R.color.m323232));
		}
		nameView.setPadding(20, 10, 20, 10);
		return view;
	}

}
