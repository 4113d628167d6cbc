/*
 * Opens MyMemberActivity for a tapped card, passing the bui_id that the row's view holder
 * remembers.
 */
package com.lornebex.client.ui.usercenter.member;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CardBagItemClickListener implements AdapterView.OnItemClickListener {
	
	final MyCardBagActivity activity;
	
	CardBagItemClickListener(MyCardBagActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CardBagViewHolder viewHolder = (CardBagViewHolder) view.getTag();
		// A row without a holder tag is ignored instead of opening a screen with no bui_id.
		if(viewHolder!=null){
			Intent intent = new Intent(activity,MyMemberActivity.class);
			intent.putExtra("bui_id",viewHolder.buiId);
			activity.startActivity(intent);
		}
	}
}
