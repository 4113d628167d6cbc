/*
 * Watches the SMS content provider while the compose screen is open. On a change, it reads the
 * type of the first row returned to decide the outcome. It unregisters itself before calling the
 * listener, so one change produces one callback, and any exception becomes a failure.
 */
package com.lornebex.client.ui.share;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.lornebex.client.util.LogUtil;

final class SmsContentObserver extends ContentObserver{

	
	SmsContentObserver(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
		
		// Without a context or a listener the change is ignored, and the observer stays registered
		// for later changes.
		if(ShareHelper.appContext!=null){
			//查询短信，读取第一条的类型
			try{
				if(ShareHelper.smsListener!=null){
					Cursor cur = ShareHelper.appContext.getContentResolver()
							.query(Uri.parse("content://sms"), null, null, null, null);
					 try {
					 if (cur.moveToNext()) {   
				         int typeIndex = cur.getColumnIndex("type"); 
				         int type = cur.getInt(typeIndex);	
				         LogUtil.logInfo("test", "短信发送结果："+type);
				         ShareHelper.appContext.getContentResolver().unregisterContentObserver(ShareHelper.smsObserver);
				         // Types 2 and 6 count as success; every other type counts as failure.
				         if(type==2||type==6){
				        	 ShareHelper.smsListener.onSuccess();
				         }else{
				        	 ShareHelper.smsListener.onFailure();
				         }
					 }
					 } finally {
						 cur.close();
					 }
				}
				
			 }catch(Exception e){
				 if(ShareHelper.smsListener!=null){
					 ShareHelper.smsListener.onFailure();
				 }
			}

		}
	}
	
	
}
