/*
 * Binds the activity's addressList to list rows and reuses each row's views through an
 * AddressViewHolder kept in the view's tag. Rows whose pa_isdefault is 1 get white text, a green
 * background and a radio icon, and other rows get black text on white. Binding a default row also
 * writes initialName on the activity and may seed AppState's selected address.
 */
package com.lornebex.client.ui.delivery.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.AddressBean;
import com.lornebex.client.config.AppState;

class AddressListAdapter extends BaseAdapter {
	final AddressManageActivity activity;

	AddressListAdapter(AddressManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.addressList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions, so an id follows the slot and not the address.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		AddressBean address = activity.addressList.get(position);
		AddressViewHolder holder = null;
		// With no recycled view, a row is inflated and its children are looked up once. The holder
		// doubles as the edit icon's click listener, so a tap can find its row.
		if (view == null) {
			holder = new AddressViewHolder(activity);
			view = LayoutInflater.from(activity.activity).inflate(R.layout.address_manage_item, null);
			holder.nameView = ((TextView) view.findViewById(R.id.tv_name));
			holder.phoneView = ((TextView) view.findViewById(R.id.tv_phone));
			holder.editButton = ((ImageView) view.findViewById(R.id.im_edit));
			holder.editButton.setOnClickListener(holder);
			holder.addressView = ((TextView) view.findViewById(R.id.tv_address));
			holder.itemLayout = ((RelativeLayout) view.findViewById(R.id.rl_ads_item));

			view.setTag(holder);
		} else {
			holder = (AddressViewHolder) view.getTag();
		}
		// Set on every bind because a recycled holder may have served another row before, and the
		// edit click reads this value.
		holder.position = position;
		holder.nameView.setText(address.getPus_rname());
		holder.phoneView.setText(address.getPus_phone());
		holder.addressView.setText(address.getPa_address());
		if (address.getPa_isdefault() == 1) {
			// The first default row bound while defaultAddressId is -1 becomes the selection. Later
			// binds do not overwrite a selection that is already set.
			if (AppState.defaultAddressId == -1) {
				AppState.defaultAddressId = address.getPa_id();
				AppState.currentAddress = address.getPa_address();
			}
			holder.nameView.setTextColor(activity.getResources().getColor(R.color.white));
			holder.phoneView.setTextColor(activity.getResources().getColor(R.color.white));
			holder.addressView.setTextColor(activity.getResources().getColor(R.color.white));
			holder.phoneView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_btn_grean_pressed, 0);
			holder.itemLayout.setBackgroundResource(R.drawable.green_bg_radius);
			holder.editButton.setImageResource(R.drawable.edit_ads_presses);
			// After a full pass, initialName holds the name of the last default row that was
			// bound.
			activity.initialName = address.getPus_rname();
		} else {
			// Each branch sets every styled property, so a recycled row never keeps the look of
			// its earlier row.
			holder.nameView.setTextColor(activity.getResources().getColor(R.color.black));
			holder.phoneView.setTextColor(activity.getResources().getColor(R.color.black));
			holder.addressView.setTextColor(activity.getResources().getColor(R.color.black));
			holder.phoneView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.itemLayout.setBackgroundResource(R.drawable.white_bg_radius);
			holder.editButton.setImageResource(R.drawable.edit_ads_default);
		}
		return view;
	}
}
