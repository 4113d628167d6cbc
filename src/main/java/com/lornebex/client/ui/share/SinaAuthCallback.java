/*
 * Handles the outcome of a Weibo authorization for a ShareActivity. A valid token is saved and
 * reported through onAuthSucceeded. An invalid one shows an error toast that includes any returned
 * code. Cancel and error only re-enable the share button.
 */
package com.lornebex.client.ui.share;

import android.os.Bundle;
import android.text.TextUtils;

import com.lornebex.client.util.SinaAuthUtil;
import com.lornebex.client.util.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class SinaAuthCallback implements WeiboAuthListener{
	
	ShareActivity owner;
	
	SinaAuthCallback(ShareActivity owner){
		this.owner = owner;
	}

	@Override
	public void onComplete(Bundle values) {
		// The token is stored on the owner before validity is checked, so even an invalid token
		// replaces the earlier value.
		owner.accessToken = Oauth2AccessToken.parseAccessToken(values);
		String errorText = null;
		if (owner.accessToken.isSessionValid()) {
			SinaAuthUtil.saveAccessToken(owner.activity, owner.accessToken);
			owner.onAuthSucceeded("sina", 0);
		} else {
			String code = values.getString("code");
			errorText = "授权失败";
			if(!TextUtils.isEmpty(code)){
				errorText += "\nObtained the code: " + code;
			}
			ToastUtil.showToast(owner.activity, errorText);
		}
	}
	

	@Override
	public void onCancel() {
		owner.shareButton.setEnabled(true);
	}

	@Override
	public void onWeiboException(WeiboException e) {
		owner.shareButton.setEnabled(true);
	}
}
