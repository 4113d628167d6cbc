/*
 * Handles a pick in the order menu: the tapped row's OrderMenuItem status becomes menuIndex, and
 * both tabs reload from page 0. A row without an OrderMenuItem tag is ignored.
 */
package com.lornebex.client.ui.usercenter.myindent;

import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.bean.OrderMenuItem;

class IndentOrderItemClickListener implements AdapterView.OnItemClickListener {
	
	final MyIndentFragmentActivity activity;
	
	IndentOrderItemClickListener(MyIndentFragmentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object object = view.getTag();
		if(object!=null && object instanceof OrderMenuItem){
			activity.menuIndex = ((OrderMenuItem) object).status;
			activity.refreshIndents();
		}
	}
}
