/*
 * Builds and immediately shows a dialog that reports when a coupon was already claimed and by
 * which phone, putting a string resource before each given value. The dialog cannot be cancelled,
 * so the only way out is the close button, whose click goes through onClick to dismiss. Both show
 * and dismiss check whether the dialog is showing, print and swallow any exception, and return
 * this so calls can be chained.
 */
package com.lornebex.client.ui.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lornebex.client.R;

public class CouponDialog implements View.OnClickListener{
	
	private Dialog dialog;
	private View rootView;
	
	private Activity activity;
	
	public CouponDialog(Activity activity, String time, String phone){
		
		// Uses the parent activity when this one is nested inside another, so the dialog attaches
		// to the top-level window.
		this.activity = activity.getParent()!=null?activity.getParent():activity;
		dialog = new Dialog(this.activity, R.style.myDialogTheme);
		Window window = dialog.getWindow();
		rootView = LayoutInflater.from(this.activity).inflate(R.layout.share_already_get_coupon_dialog,null);
		dialog.setCancelable(false);
		rootView.findViewById(R.id.ibtn_close).setOnClickListener(this);
		TextView timeView = (TextView)rootView.findViewById(R.id.tv_got_time);
		TextView phoneView = (TextView)rootView.findViewById(R.id.tv_got_phone);
		// The prefix strings come from the passed activity's resources, not the parent's.
		timeView.setText(activity.getResources().getString(R.string.pay_coupon_already_got_time)+time);
		phoneView.setText(activity.getResources().getString(R.string.pay_coupon_already_got_phone)+phone);
		window.setContentView(rootView);
	    show();
	}
	
	/**
	 * Doing nothing when the dialog is already showing makes a repeat call after the constructor
	 * harmless.
	 */
	public CouponDialog show(){
		if(dialog!=null&&!dialog.isShowing()){
			try{
				dialog.show();
			}catch(Exception e){
				e.printStackTrace();
			}			
		}
		
		return this;
	}
	
	public CouponDialog dismiss(){
		
		if(dialog!=null&&dialog.isShowing()){
			try{
				dialog.dismiss();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return this;
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ibtn_close:
			dismiss();
			break;
		}
	}
	

}
