/*
 * On the executor thread, sends each part of the text to each phone in turn, all sharing one sent
 * intent. For example, 2 phones and 3 parts make 6 sendTextMessage calls, in phone order.
 */
package com.lornebex.client.ui.share;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.List;

class SmsSendTask implements Runnable{

	final List parts;
	final SmsManager smsManager;
	final PendingIntent sentIntent;
	final SmsSendClickListener outer;
	
	SmsSendTask(SmsSendClickListener outer,List parts, SmsManager smsManager, PendingIntent sentIntent){
		this.outer = outer;
		this.parts = parts;
		this.smsManager = smsManager;
		this.sentIntent = sentIntent;
	}
	
	@Override
	public void run() {
		try{
			for(String phone:(ArrayList<String>) outer.phones){
				for(String part:(List<String>) parts){
					smsManager.sendTextMessage(phone, null, part,
							sentIntent, null);
				}
			}
		}catch(SecurityException e){
			// Without the SMS permission the send is reported as failed, as the radio reports one.
			e.printStackTrace();
			try{
				// Fires the shared intent with a failure code, so the receiver reports the failure
				// just as it would for a radio error.
				sentIntent.send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
			}catch(PendingIntent.CanceledException ce){
				ce.printStackTrace();
			}
		}
		
	}
}
