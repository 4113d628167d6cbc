/*
 * Holds one address row's views and its current position, and handles taps on the row's edit icon.
 * A tap records selectedIndex and opens EditAddressActivity in edit mode for that row's pa_id with
 * request code 2.
 */
package com.lornebex.client.ui.delivery.address;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornebex.client.R;

class AddressViewHolder implements View.OnClickListener {
	RelativeLayout itemLayout;
	TextView nameView;
	TextView phoneView;
	ImageView editButton;
	TextView addressView;
	int position;
	final AddressManageActivity activity;

	AddressViewHolder(AddressManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_edit:
			Intent intent = new Intent(activity.activity, EditAddressActivity.class);
			activity.selectedIndex = position;
			intent.putExtra("is_add_ads", false);
			intent.putExtra("pa_id", activity.addressList.get(position).getPa_id());
			// The delete flag is sent only when the activity has a paId, and it is true when that
			// id matches this row.
			if (activity.paId != -1) {
				intent.putExtra("delete", (activity.paId == activity.addressList.get(position).getPa_id()));
			}
			activity.startActivityForResult(intent, 2);
			break;
		}
	}
}
