/*
 * Handles the reply to a member_level_buy request. It stops the loading indicator, and when R is
 * not "1" it shows the server message M. On success it stores the returned ml_num on the clicked
 * level and opens MemberGradeBuyConfirmActivity for a result.
 */
package com.lornebex.client.ui.usercenter.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lornebex.client.bean.MemberLevelBean;
import com.lornebex.client.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class BuyLevelHandler extends Handler {
	
	final BuyLevelClickListener owner;
	
	BuyLevelHandler(BuyLevelClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// This runs first, so the indicator clears even for an incomplete or failed reply.
		owner.owner.helper.finishLoading();
		Bundle bundle = msg.getData();
		// A reply that lacks any of the four keys is dropped without a message.
		if(bundle != null && bundle.containsKey("methodName") && bundle.containsKey("R") && bundle.containsKey("D") && bundle.containsKey("M")){
			String methodName = bundle.getString("methodName");
			String result = bundle.getString("R");
			String jsonString = bundle.getString("D");
			String errorMsg = bundle.getString("M");
			if(result == null || !result.equals("1")){
				ToastUtil.show(owner.owner.activity, errorMsg);
			}else if(methodName.equals("member_level_buy")){
				try {
					JSONObject json = new JSONObject(jsonString);
					if(json.has("member_level_buy")){
						JSONObject objJson = json.getJSONObject("member_level_buy");
						// This writes into the same bean that the adapter's list holds for the
						// clicked row.
						MemberLevelBean memberLevel = owner.owner.levels.get(owner.position);
						memberLevel.setMlNum(objJson.getString("ml_num"));
						Intent confirmIntent = new Intent(owner.owner.activity, MemberGradeBuyConfirmActivity.class);
						confirmIntent.putExtra("member_level",memberLevel);
						owner.owner.activity.startActivityForResult(confirmIntent, 2);
					}
				} catch (JSONException e) {
					// Malformed data is only logged, and the user sees nothing.
					e.printStackTrace();
				}
			}
		}
	}
}
