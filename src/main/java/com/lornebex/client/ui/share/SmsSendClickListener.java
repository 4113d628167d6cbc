/*
 * Runs when the user confirms a batch SMS. It publishes the listener and context to ShareHelper's
 * static fields, registers the shared receiver for the send action, splits the text into parts,
 * and hands the sending to a task on RequestManager's executor. Every part to every number reports
 * through one broadcast PendingIntent, which the receiver turns into a callback.
 */
package com.lornebex.client.ui.share;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;
import android.view.View;

import com.lornebex.client.R;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

final class SmsSendClickListener implements View.OnClickListener{
	
	final Context context;
	final ShareResultListener listener;
	final String text;
	/**
	 * Stored as a raw list; SmsSendTask casts it back to a list of strings.
	 */
	final ArrayList phones;
	
	SmsSendClickListener(ShareResultListener listener, Context context,
			String text, ArrayList<String> phones) {
		this.listener = listener;
		this.context = context;
		this.text = text;
		this.phones = phones;
	}
	
	@Override
	public void onClick(View v) {
		//短信管理器
        ShareHelper.smsListener = listener;
        // Must be set before any broadcast arrives, because the receiver unregisters itself
        // through this context.
        ShareHelper.appContext = this.context;
        
        // From Android 13 a receiver flag is required; not exported means only broadcasts from
        // this app reach it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
        	context.registerReceiver(ShareHelper.resultReceiver, new IntentFilter("send_sms_action"), Context.RECEIVER_NOT_EXPORTED);
        }else{
        	context.registerReceiver(ShareHelper.resultReceiver, new IntentFilter("send_sms_action"));
        }
        SmsManager smsManager = SmsManager.getDefault();
        //短信内容大于70个字时，要分配成几块
        List<String> divideContents = smsManager.divideMessage(text);
        String action = "send_sms_action";
        Intent sentIntent = new Intent(action);
        // Restricting the intent to this package makes the broadcast explicit, so the receiver
        // that is not exported still gets it.
        sentIntent.setPackage(context.getPackageName());
        // Immutable from Android 6 on; request code 0 with the same action yields one intent
        // shared by all sends.
        PendingIntent sentPI = PendingIntent.getBroadcast(
        		context, 0, sentIntent,
        		Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // Only a SecurityException thrown while submitting is caught here; the task itself runs
        // later on the executor and reports one thrown while sending as a failed send.
        try{
        	RequestManager.executor.execute(new SmsSendTask(this,
        			divideContents, smsManager, sentPI));
        }catch(SecurityException e){
        	ToastUtil.showToast(context, R.string.share_to_sms_fail);
        	e.printStackTrace();
        }
    }
}
