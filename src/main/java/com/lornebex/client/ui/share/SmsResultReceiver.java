/*
 * A single receiver handles both the WeChat result broadcast and the SMS sent broadcast, telling
 * them apart by the wx_result extra or the send_sms_action action. Each branch calls the matching
 * listener once and then unregisters the receiver through ShareHelper.appContext.
 */
package com.lornebex.client.ui.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornebex.client.util.LogUtil;

final class SmsResultReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent!=null&&intent.hasExtra("wx_result")){
			
			// Code 0 means success; every other code, including -2, goes to onError unchanged.
			int result = intent.getIntExtra("wx_result", -200);
			
			switch (result) {
			case 0:
				ShareHelper.wxShareListener.onSuccess();
				break;
			case -2:
				ShareHelper.wxShareListener.onError(result);
				break;
			default:
				ShareHelper.wxShareListener.onError(result);
				break;
			}
			try{
				// Unregistering here means only the first result after registration is handled.
				ShareHelper.appContext.unregisterReceiver(ShareHelper.resultReceiver);
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}else if(intent!=null&&intent.getAction().equals("send_sms_action")){
			
			LogUtil.logInfo("test", "短信发送结果"+getResultCode());
			// Any result code other than RESULT_OK counts as a failure, including the generic
			// failure that SmsSendTask sends.
			switch(getResultCode()){
			//成功
			case Activity.RESULT_OK:
				if(ShareHelper.smsListener!=null)
					ShareHelper.smsListener.onSuccess();
				break;
			//失败
			default:
				if(ShareHelper.smsListener!=null)
					ShareHelper.smsListener.onFailure();
				break;
			}
			
			try{
				// With several parts or recipients, only the first sent broadcast reaches the
				// listener, because the receiver removes itself here.
				ShareHelper.appContext.unregisterReceiver(ShareHelper.resultReceiver);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
