/*
 * Opens StaffUpdateActivity for a tapped staff row, passing the StaffBean that StaffListAdapter
 * stored as the row view's tag. Header rows carry a String tag and are ignored. Request code 0
 * lets StaffListActivity reload when the result is RESULT_OK.
 */
package com.lornebex.client.ui.usercenter.manager.staff;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.bean.StaffBean;

class StaffItemClickListener implements AdapterView.OnItemClickListener {
	final StaffListActivity activity;

	StaffItemClickListener(StaffListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object tag = view.getTag();
		if (tag instanceof StaffBean) {
			StaffBean bean = (StaffBean) tag;
			Intent intent = new Intent(activity, StaffUpdateActivity.class);
			intent.putExtra(StaffBean.class.getSimpleName(), bean);
			activity.startActivityForResult(intent, 0);
		}
	}
}
