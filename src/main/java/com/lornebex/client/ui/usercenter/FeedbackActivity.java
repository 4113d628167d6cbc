/*
 * Collects free-text feedback and submits it as a "feedback" request through the base activity's
 * requestData. The title bar's right view acts as the send button: onClick builds a parameter map
 * with the URL-encoded text, the version code and name, and the merchant id and name when logged
 * in, then disables sending. The base class answers through callbacks: onRequestSuccess thanks the
 * user and closes the screen, while onRequestFailed and onRetryRequests enable the button again.
 */
package com.lornebex.client.ui.usercenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.dbbean.MerchantModel;
import com.lornebex.client.util.AppVersionUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	EditText feedbackEdit;
	private TextView sendView;

	/**
	 * Falls back to 1 when the package lookup fails, so the request always carries a number.
	 */
	private int getVersionCode() {
		int version = 1;
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	public void onRequestSuccess(String uri, String message) {
		ToastUtil.show(this, R.string.feed_thank_hint);
		this.finish();
	}

	@Override
	public void onRetryRequests(Collection<String> uriSet) {
		sendView.setEnabled(true);
		sendView.setClickable(true);
	}

	/**
	 *  获取版本号
	 */
	public String getVersionName() {
		// Stays empty when versionName is null or empty or the lookup throws, so the map never
		// receives null from here.
		String code = "";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (pi.versionName != null && pi.versionName.length() > 0) {
				code = pi.versionName; // 获取版本号
			}
		} catch (Exception e) {
			LogUtil.logError("VersionInfo", "Exception", e);
		}
		return code;
	}

	@Override
	public void onRequestFailed(String uri, String message) {
		// Only the failure path dismisses the loading helper here; the success path just finishes
		// the screen.
		loadingHelper.dismiss();
		sendView.setEnabled(true);
		sendView.setClickable(true);
		ToastUtil.show(this, message);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_title_left:
			onBackPressed();
			break;
		case R.id.tv_title_right:
			String ftext = feedbackEdit.getText().toString();
			// Empty text shows a hint instead of sending anything.
			if (ftext != null && ftext.length() > 0) {
				String encodeString = ftext;
				try {
					// If the encoding throws, the raw text is sent as is; otherwise a space
					// becomes "+", so "a b" is sent as "a+b".
					encodeString = URLEncoder.encode(feedbackEdit.getText().toString(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Map<String, String> feedback = new HashMap<String, String>();
				feedback.put("ftext", encodeString);
				// 获取版本号
				feedback.put("version", getVersionCode() + "");
				// 获取版本名字
				feedback.put("versionname", getVersionName());
				

				MerchantModel merchant = MyApplication.getCurrentMerchant();
				
				// Merchant fields are added only when the user is logged in and a current merchant
				// exists; otherwise the request carries no merchant data.
				if(AppVersionUtil.isLoggedIn(this) == true && merchant != null){
					feedback.put("bui_id", merchant.getBuiID());
					feedback.put("bui_name", merchant.getName());
					
				}
				
				requestData("feedback", feedback);
				// Sending stays disabled until onRequestFailed or onRetryRequests re-enables it.
				// onRequestSuccess closes the screen instead.
				sendView.setEnabled(false);
				sendView.setClickable(false);

			} else {
				ToastUtil.show(getApplication(), R.string.enter_feedback_text);
			}
			break;
		}

	}


	
	@Override
	protected void onCreate(Bundle instance) {
		super.onCreate(instance);
		setContentView(R.layout.feedback);
		setTitle(R.string.feedback);
		
		feedbackEdit = (EditText) this.findViewById(R.id.edt_feedback);
		// sendView must be assigned here, because onClick, onRequestFailed and onRetryRequests all
		// dereference it.
		sendView = (TextView) findViewById(R.id.tv_title_right);
		sendView.setText(R.string.merchant_indent_send);
		sendView.setVisibility(View.VISIBLE);
		sendView.setOnClickListener(this);

	}


}
