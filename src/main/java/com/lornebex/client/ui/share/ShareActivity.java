/*
 * Lets the user edit a short text and share it to Sina Weibo with the bitmap in
 * AppState.cachedBitmap. onCreate builds the views and decides whether the Weibo app can be used.
 * A tap on the share button goes through checkAuthAndShare to shareContent, which either hands a
 * message to the Weibo app or posts to the Weibo upload endpoint with an access token, after SSO
 * authorization when needed. App results come back through onNewIntent and onResponse, and web
 * results through onComplete and onWeiboException. Success and failure end in onShareSucceeded or
 * onShareFailed, which clear the cached bitmap and finish the activity.
 */
package com.lornebex.client.ui.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.ShareBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.SinaAuthUtil;
import com.lornebex.client.util.ToastUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler.Response;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import java.util.Collection;

/**
 * 分享界面
 */
public class ShareActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, Response, RequestListener {
	private final String TAG = "ShareActivity";

	private TextView residueView; // 剩余可输入字符数
	private EditText editText; // 分享文字内容
	ImageView imageView; // 分享图片
	Button shareButton; // 分享按钮
	private ShareBean shareBean; // 分享内容
	private IWeiboShareAPI weiboApi = null;

	/**
	 * Limit in weighted units as counted by countWeightedLength, where most ASCII characters count
	 * half.
	 */
	private static final int MAX_LENGTH = 140;

	private WeiboAuth weiboAuth;
	private SsoHandler ssoHandler;
	Oauth2AccessToken accessToken;
	private static final String SINA_TYPE = "sina";
	private ProgressDialog progressDialog;
	/**
	 * Gates setShareButtonEnabled: while it is false, the share button stays disabled whatever
	 * else asks for it.
	 */
	boolean imageReady; // 图片是否加载好了
	Activity activity;
	/**
	 * True only when the Weibo app is installed, supports the share API and registerApp succeeds.
	 * onResponse clears it to fall back to web sharing.
	 */
	private boolean weiboAppAvailable;
	/**
	 * Cursor range captured at the start of afterTextChanged and moved back as characters are
	 * trimmed.
	 */
	private int selectionStart;
	private int selectionEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.share);
		setTitle(R.string.share);
		// initViews must run first, because it sets the activity field that createWeiboAPI below
		// receives.
		initViews();

		weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", // APP_KEY
				"http://www.shop.example", // 重定向Url
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"); // 授权所需要的应用权限

		weiboApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY"); // 创建微博分享的API

		if (weiboApi.isWeiboAppInstalled()) {
			if (weiboApi.isWeiboAppSupportAPI()) {
				weiboAppAvailable = true;
				if (!weiboApi.registerApp()) {
					LogUtil.logInfo(TAG, "申请调用微博客户端失败");
					weiboAppAvailable = false;
				}
			}
		}
		LogUtil.logInfo(TAG, "是否有微博客户端" + weiboAppAvailable);

		// When the activity is re-created, the launching intent may carry a response from the
		// Weibo app, which is passed to onResponse.
		if (savedInstanceState != null) {
			if (!weiboApi.handleWeiboResponse(getIntent(), this)) {
				LogUtil.logInfo(TAG, "接收微博客户端返回的数据失败");
			}
		}
	}

	private void initViews() {
		shareBean = new ShareBean();
		// getSerializableExtra returns null when the extra is absent, which replaces the empty
		// ShareBean above, so later code checks shareBean for null.
		if (getIntent() != null) {
			shareBean = (ShareBean) getIntent().getSerializableExtra(
					"share_bean");
		}
		activity = this;
		imageView = (ImageView) findViewById(R.id.iv_share_img);
		residueView = (TextView) findViewById(R.id.tv_share_residue_num);
		editText = (EditText) findViewById(R.id.et_share_text);
		shareButton = (Button) findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);
		if (shareBean != null
				&& !TextUtils.isEmpty(shareBean.getBitmapUrl())) {
			// 加载图片
			AppState.cachedBitmap = ImageUtil.loadBitmap(
					shareBean.getBitmapUrl(), 0, 0, new ShareImageCallback(this));

			if (AppState.cachedBitmap != null) {
				imageView.setImageBitmap(AppState.cachedBitmap);
				imageView.setVisibility(View.VISIBLE);
				imageReady = true;
				setShareButtonEnabled(true);
			}
		} else {
			// 设置大图
			if (AppState.cachedBitmap != null) {
				imageView.setImageBitmap(AppState.cachedBitmap);
				imageView.setVisibility(View.VISIBLE);
				imageReady = true;
				setShareButtonEnabled(true);
			}
		}

		// 设置分享内容
		if (shareBean != null && shareBean.getDescription() != null) {
			editText.setText(shareBean.getDescription());
		}
		// The watcher is added after the description is set, so the preset text is counted by
		// updateResidueCount but not trimmed by afterTextChanged.
		editText.addTextChangedListener(this);

		updateResidueCount();
	}

	void setShareButtonEnabled(boolean enabled) {
		// Both flags are needed: without a ready image, the button stays disabled even when the
		// argument is true.
		if (imageReady && enabled) {
			shareButton.setEnabled(true);
		} else {
			shareButton.setEnabled(false);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_share:
			// Disabled so a second tap cannot start another share while one is under way;
			// shareContent and the result handlers turn it back on.
			shareButton.setEnabled(false);
			checkAuthAndShare();
			break;
		}
	}

	private void checkAuthAndShare() {
		accessToken = SinaAuthUtil.readAccessToken(activity);
		// With the Weibo app available or a valid saved session, sharing starts at once. Otherwise
		// SSO authorization runs first, and onAuthSucceeded continues with shareContent.
		if (weiboAppAvailable || accessToken.isSessionValid()) { // 有客户端或已登录
			shareContent();
		} else {
			ssoHandler = new SsoHandler(activity, weiboAuth);
			ssoHandler.authorize(new SinaAuthCallback(this));
		}
	}

	/**
	 * 分享
	 */
	private void shareContent() {
		// The app path hands the message to the Weibo app, and the outcome returns later through
		// onNewIntent and onResponse.
		if (weiboAppAvailable) {
			WeiboMultiMessage multiMessage = new WeiboMultiMessage();// 初始化微博的分享消息
			if (shareBean != null) {
				if (AppState.cachedBitmap != null) {

					ImageObject imageObject = new ImageObject();
					imageObject.setImageObject(AppState.cachedBitmap);
					multiMessage.imageObject = imageObject;
				}

				TextObject textObject = new TextObject();
				if (editText.getText() != null) {
					textObject.text = editText.getText().toString().trim();
				}
				multiMessage.textObject = textObject;

				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();// 创建发送消息Request
				// The transaction id is the current time in milliseconds as a string, which tags
				// this request.
				request.transaction = String
						.valueOf(System.currentTimeMillis());
				request.multiMessage = multiMessage;
				weiboApi.sendRequest(request);// 发送请求消息到微博，唤起微博分享界面
				// Re-enabled right away because the result arrives later from the Weibo app.
				shareButton.setEnabled(true);
			} else {
				ToastUtil.show(activity, "分享失败");
				shareButton.setEnabled(true);
			}
		} else {
			// 网页分享
			LogUtil.logInfo(TAG, "网页分享");
			WeiboParameters params = new WeiboParameters();
			if (shareBean != null) {
				params.put("access_token", accessToken.getToken());
				params.put("visible", "0");
				params.put("list_id", "");
				// The cached bitmap is sent as the pic parameter of the upload request.
				params.put("pic", AppState.cachedBitmap);
				// The status parameter is added only when the trimmed text is not empty.
				if (editText.getText() == null
						|| editText.getText().toString().trim().equals("")) {

				} else {
					params.put("status", editText.getText().toString().trim());
				}
				params.put("annotations", "");
				progressDialog = ProgressDialog.show(activity, "", "分享中请稍候...",
						true);
				// The request runs asynchronously with this activity as its listener, so
				// onComplete or onWeiboException later closes the progress dialog and finishes the
				// activity.
				AsyncWeiboRunner.requestAsync(
						"https://api.weibo.com/2/statuses/upload.json", params,
						"POST", this);
			} else {
				ToastUtil.show(activity, R.string.share_fial);
				shareButton.setEnabled(true);
			}

		}
	}

	// 更新剩余可输入字符数
	private void updateResidueCount() {
		// Shows MAX_LENGTH minus the weighted length. An empty box shows 140 and keeps the button
		// disabled. A single ASCII letter rounds to 1 and enables the button if the image is
		// ready.
		residueView.setText(String.format(
				getResources().getString(R.string.share_residue_num),
				MAX_LENGTH - getWeightedTextLength()));
		if (MAX_LENGTH - getWeightedTextLength() < MAX_LENGTH) {
			setShareButtonEnabled(true);
		} else {
			setShareButtonEnabled(false);
		}
	}

	// 获取输入的字符数
	private long getWeightedTextLength() {
		return countWeightedLength(editText.getText().toString().trim());
	}

	// 按照字节计算文字长度
	private long countWeightedLength(CharSequence what) {
		// Characters 1 to 126 add 0.5, every other character (CJK text included) adds 1, and the
		// total is rounded half up. For example, "abc" gives 1.5 and returns 2, and two Chinese
		// characters plus "a" give 2.5 and return 3.
		double r = 0;
		for (int i = 0; i < what.length(); i++) {
			char c = what.charAt(i);
			if (c > 0 && c < 127) {
				r += 0.5;
			} else {
				r++;
			}
		}
		return Math.round(r);
	}

	// 实现回调接口TextWatcher, 用于动态计算输入内容的长度
	@Override
	public void afterTextChanged(Editable s) {
		// The selection is captured before any edit so that deletions can be made relative to the
		// cursor.
		selectionStart = editText.getSelectionStart();
		selectionEnd = editText.getSelectionEnd();
		// Removed while trimming so the deletions below do not re-enter this method; it is added
		// back after the loop.
		editText.removeTextChangedListener(this);
		while (countWeightedLength(s.toString()) > MAX_LENGTH) {
			// Each pass removes the character before the cursor, plus any selected range, and
			// moves the selection back by one. At the start of the text the last character goes.
			if (selectionStart > 0) {
				s.delete(selectionStart - 1, selectionEnd);
				selectionStart--;
				selectionEnd--;
			} else {
				s.delete(s.length() - 1, s.length());
			}
		}
		// Puts the cursor where the trimming left it.
		editText.setSelection(selectionStart);
		editText.addTextChangedListener(this);
		updateResidueCount();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/************************* 获取新浪授权回调，操作微博 **********************************/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (ssoHandler != null) {
			// Forwards the result so a running SSO authorization can complete.
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> list) {

	}

	@Override
	public void onRequestSuccess(String first, String second) {

	}

	/**
	 * An authorization failure ends the activity without sharing.
	 */
	public void onAuthFailed(String string, int loadType) {
		ToastUtil.show(activity, R.string.auth_fial);
		finish();
	}

	public void onAuthSucceeded(String string, int type) {
		ToastUtil.show(activity, R.string.auth_success);
		shareContent();
	}

	@Override
	public void onRequestFailed(String first, String second) {

	}

	public void onShareFailed(String string, int loadType) {
		ToastUtil.show(activity, R.string.share_fial);
		// The progress dialog is closed only while the activity is not already finishing and the
		// dialog is showing; only the web path creates it.
		if (!isFinishing()) {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		}
		shareButton.setEnabled(true);
		// Failure reports RESULT_CANCELED and drops the shared bitmap from AppState before
		// closing.
		setResult(RESULT_CANCELED);
		AppState.cachedBitmap = null;
		finish();
	}

	public void onShareSucceeded(String string, int loadType) {
		ToastUtil.show(activity, R.string.share_success);
		if (!isFinishing()) {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		}
		shareButton.setEnabled(true);
		setResult(RESULT_OK);
		AppState.cachedBitmap = null;
		Intent intent = new Intent();
		// Success is also announced as a broadcast with the action share_broadcast_action for any
		// registered receivers.
		intent.setAction("share_broadcast_action");
		sendBroadcast(intent);
		finish();
	}

	@Override
	public void onComplete(String response) {
		LogUtil.logInfo(TAG, response);
		// Called by AsyncWeiboRunner when the web upload succeeds; the response text is only
		// logged.
		onShareSucceeded(SINA_TYPE, 0);
	}

	@Override
	public void onWeiboException(WeiboException exception) {
		LogUtil.logError(TAG, exception);
		onShareFailed(SINA_TYPE, 2);
	}

	// ///////////////接口回调/////////////////////
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The Weibo app returns to this activity with a new intent carrying its response, which is
		// routed to onResponse.
		weiboApi.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Code 0 is success, 1 is cancellation and 2 is failure; any other code is ignored.
		switch (baseResponse.errCode) {
		case 0: // 成功
			onShareSucceeded(SINA_TYPE, 0);
			break;
		case 1: // 取消
			onShareFailed(SINA_TYPE, 1);
			break;
		case 2: // 失败，改用网页分享
			// Falls back to the web path once: the flag is cleared and the auth check runs again,
			// which now needs a valid token or starts SSO. If the flag is already false, nothing
			// happens.
			if (weiboAppAvailable) {
				weiboAppAvailable = false;
				checkAuthAndShare();
			}
			break;
		}
	}

}
