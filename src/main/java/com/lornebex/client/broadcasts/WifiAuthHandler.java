/*
 * Receives the result of the Wi-Fi authentication that NetworkChangeReceiver starts. On success,
 * when a current merchant with an id exists and authEnabled is set, it may bring the main tab
 * screen forward: for a first merchant, a different merchant, or a reconnect more than two hours
 * after the last disconnect, but not within 30 minutes of the previous prompt. On failure it
 * clears the merchant state through the receiver; a cancel does nothing.
 */
package com.lornebex.client.broadcasts;

import android.content.Context;
import android.content.Intent;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.preference.AppParameterStore;
import com.lornebex.client.ui.wifi.AuthCallback;
import com.lornebex.client.util.AppVersionUtil;
import com.lornebex.client.util.LogUtil;

class WifiAuthHandler implements AuthCallback {

    final NetworkChangeReceiver receiver;

    final Context context;

    /** 触发认证的网络变化时间*/
    final long requestTime;

    /** 商家状态*/
    final AppParameterStore merchantState;

    WifiAuthHandler(NetworkChangeReceiver receiver, Context context, long requestTime,
    	AppParameterStore merchantState) {
    	this.receiver = receiver;
    	this.context = context;
    	this.requestTime = requestTime;
    	this.merchantState = merchantState;
    }
    
    @Override
    public void onAuthSuccess() {
		LogUtil.logDebug(NetworkChangeReceiver.TAG, "认证成功");
		if (MyApplication.getCurrentMerchant() == null || MyApplication.getCurrentMerchant().getBuiID() == null
			|| MyApplication.getCurrentMerchant().getBuiID().length() <= 0) {
		    return;
		}
	    if (!NetworkChangeReceiver.authEnabled) {
			return;
	    }
	
		// The disconnect time stored by clearMerchantState, compared with the triggering event
		// time: lastConTime 1000 and requestTime 7,201,001 differ by 7,200,001, over two hours.
		// Zero means no disconnect was stored and never counts as expired.
		long lastConTime = AppParameterStore.getInstance(context).getLastConnTime();
		boolean authPassTime = false;
		// 距离上次断开连接超过2小时
		if (lastConTime != 0 && requestTime - lastConTime > 7200000L) {
		    authPassTime = true;
		}
	
		String curBuiID = MyApplication.getCurrentMerchant().getBuiID();
		String lastMerchantId = merchantState.getLastConnMer();
	
		LogUtil.logDebug(NetworkChangeReceiver.TAG, 
			context.getResources().getString(R.string.mer_auth_pass_time) + authPassTime
			+ context.getResources().getString(R.string.has_or_no_mer_connection)
			+ !lastMerchantId.equals("0")
			+ context.getResources().getString(R.string.has_or_no_connect_other)
			+ (lastMerchantId.equals("0") ? context.getResources().getString(R.string.mer_bui_id_is_null) : lastMerchantId)
			+ context.getResources().getString(R.string.is_current_mer)
			+ (!lastMerchantId.equals("0") && !lastMerchantId.equals(curBuiID)));
		// 距离上次提示不足30分钟，则不再提示
		long lastSkipTime = merchantState.getLastSkipMerTime();
		// A skip time 20 minutes before the request stops here; the skip time is written only
		// after a prompt starts the activity.
		if (lastSkipTime != 0 && requestTime - lastSkipTime < 1800000L) {
		    return;
		}
	
		// 如果之前没有连接过其他商家或者从上次连接到现在时间过长或者新连接的商家不同于上次连接的商家，则提示切换
		if (lastMerchantId.equals("0") || authPassTime || !lastMerchantId.equals(curBuiID)) {
		    // The merchant is remembered before the login check, so even a logged-out user updates
		    // it, and a later event for the same merchant prompts only once two hours have passed.
		    merchantState.setLastConnMer(MyApplication.getCurrentMerchant().getBuiID());
		    if (!AppVersionUtil.isLoggedIn(context)) {
		    	return;
		    }
		    // 提示商家已连接
		    Intent resultIntent = new Intent(context, TabMainActivity.class);
		    // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP
		    // brings an existing main tab instance forward rather than stacking another.
		    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    resultIntent.putExtra("onFirstLoad", true);
		    context.startActivity(resultIntent);
	
		    merchantState.setLastSkipMerTime(requestTime);
		}
    }
    
    @Override
    public void onAuthFailure() {
		LogUtil.logDebug(NetworkChangeReceiver.TAG, 
			context.getResources().getString(R.string.router_auth_fail));
		// A failed authentication is handled like a disconnect.
		receiver.clearMerchantState(context, merchantState);
    }
    
    @Override
    public void onAuthCancel() {
    }
}
