/*
 * Handles a member level's buy button by posting a member_level_buy request with that level's
 * mg_id, and BuyLevelHandler receives the reply.
 */
package com.lornebex.client.ui.usercenter.member;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.net.RequestManager;

import java.util.HashMap;
import java.util.Map;

class BuyLevelClickListener implements View.OnClickListener {
	
	final MemberLevelAdapter owner;
	Handler handler;
	ImageView levelImage;
	TextView levelName;
	TextView levelDesc;
	TextView levelPrice;
	Button buyButton;
	/**
	 * Index into owner.levels, read both by onClick and by the reply handler.
	 */
	int position;
	
	BuyLevelClickListener(MemberLevelAdapter owner){
		this.owner = owner;
		this.handler = new BuyLevelHandler(this);
	}
	
	@Override
	public void onClick(View v) {
		// Only a level whose getIsBuy() is 1 starts a purchase; any other click does nothing.
		if(owner.levels.get(position).getIsBuy()==1){
			owner.helper.show(false);
			Map<String, String> map = new HashMap<String, String>();
			map.put("mg_id", owner.levels.get(position).getMgID()+"");
			RequestManager.getInstance(owner.activity).postParams("member_level_buy", handler, map);
		}
	}
	
}
