/*
 * Shows each entry of the activity's poiList, a list of string-keyed maps, as a list row with that
 * entry's "address" value. A row is inflated once, and its text view is kept in an
 * AddressViewHolder2 stored as the row's tag, so recycled rows skip the lookup.
 */
package com.lornebex.client.ui.delivery.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornebex.client.R;

import java.util.Map;

class AddressListAdapter2 extends BaseAdapter {

	final ConfirmAddressActivity activity;

	AddressListAdapter2(ConfirmAddressActivity confirmAddressActivity) {
		this.activity = confirmAddressActivity;
	}

	@Override
	public int getCount() {
		// A null poiList counts as empty, so the list shows no rows until the activity assigns
		// one.
		return activity.poiList==null?0:activity.poiList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.poiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across changes to poiList.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> map = activity.poiList.get(position);
		AddressViewHolder2 holder = null;
		if(convertView == null){
			holder = new AddressViewHolder2(activity);
			// The row is inflated without a parent, so layout params from the item's root are not
			// applied against the list.
			convertView = LayoutInflater.from(activity).inflate(R.layout.address_map_item, null);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_poi_address);
			
			convertView.setTag(holder);
		}else{
			// A recycled row always carries the holder set when it was first inflated.
			holder = (AddressViewHolder2) convertView.getTag();
		}
		// The cast expects the "address" value to be a String or null.
		holder.addressView.setText((String) map.get("address"));
		return convertView;
	}
	
}
