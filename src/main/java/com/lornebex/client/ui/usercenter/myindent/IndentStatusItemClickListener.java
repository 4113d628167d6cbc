/*
 * Handles a pick in the status menu: the item's status becomes menuStatus, and both tabs reload
 * from page 0.
 */
package com.lornebex.client.ui.usercenter.myindent;

import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.bean.OrderMenuItem;

class IndentStatusItemClickListener implements AdapterView.OnItemClickListener {
	
	final MyIndentFragmentActivity activity;
	
	IndentStatusItemClickListener(MyIndentFragmentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Object object = view.getTag();
		if(object!=null && object instanceof OrderMenuItem){
			activity.menuStatus = ((OrderMenuItem) object).status;
			// The header label changes only for an item with non-empty text; otherwise the old
			// label stays.
			if(((OrderMenuItem) object).text!=null && ((OrderMenuItem) object).text.length()>0){
				activity.selectMenu.setText(((OrderMenuItem) object).text);
			}
			activity.refreshIndents();
		}
	}
}
