/*
 * Copies login data from the LoginInfoBean singleton and the application's current merchant into
 * an activity state bundle, and later reads them back. The keys are shared between the two
 * methods, so renaming a key on one side breaks restore.
 */
package com.lornebex.client.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lornebex.client.MyApplication;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.dbbean.MerchantModel;

public class LoginStateUtils {

	public static void saveLoginState(Context mContext, Bundle outState){
		LoginInfoBean infoBean = LoginInfoBean.getInstance(MyApplication.getInstance());
		outState.putString("mobile", infoBean.getMobile());
		outState.putString("password", infoBean.getPassword());
		outState.putString("B", infoBean.getBtoken());
		outState.putString("U", infoBean.getToken());
		outState.putBoolean("enablePassLogin", infoBean.isEnablePassLogin());
		outState.putSerializable("machant", MyApplication.getCurrentMerchant());
	}
	
	public static void restoreLoginState(Context mContext, Bundle savedInstanceState){
		// A null bundle, as on a first launch, leaves everything unchanged.
		if(savedInstanceState!=null){
			LoginInfoBean infoBean = LoginInfoBean.getInstance(MyApplication.getInstance());
			if(!TextUtils.isEmpty(infoBean.getMobile())){
				infoBean.setMobile(savedInstanceState.getString("mobile"));
			}
			if(!TextUtils.isEmpty(infoBean.getPassword())){
				infoBean.setPassword(savedInstanceState.getString("password"));
			}
			if(!TextUtils.isEmpty(infoBean.getBtoken())){
				infoBean.setBtoken(savedInstanceState.getString("B"));
			}
			if(!TextUtils.isEmpty(infoBean.getToken())){
				infoBean.setToken(savedInstanceState.getString("U"));
			}
			// A missing key reads as false, so the flag is always overwritten.
			infoBean.setEnablePassLogin(savedInstanceState.getBoolean("enablePassLogin"));
			
			// The merchant is restored only when none is set and isWifiConnected accepts the
			// current wifi network.
			if(MyApplication.getCurrentMerchant()==null && WifiUtils.isWifiConnected(mContext)){
				MyApplication.setCurrentMerchant((MerchantModel) savedInstanceState.getSerializable("machant"));
			}
		}
	}

}
