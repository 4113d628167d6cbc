/*
 * Shows a non-cancelable dialog that verifies the logged-in user's stored phone number: the user
 * requests a captcha, then submits it with a new password. Clicks route through onClick to
 * requestCaptcha or submitVerify, which send requests through the inherited request method.
 * Replies come back to onRequestSuccess or onRequestFailed, keyed by action name. The countdown
 * timer, text watcher and visibility listener read and write the package-visible view fields
 * directly. The verify reply calls the callback, so setCallback and setPsId are expected before
 * submitting.
 */
package com.lornebex.client.ui.usercenter.account;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseRequestPresenter;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.ui.share.CouponDialog;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.HashUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 创建手机验证对话框
 */
public class PhoneVerifyDialog extends BaseRequestPresenter implements View.OnClickListener {
	/**验证手机*/
	private final String verifyAction = "puser_set_verify";
	/**获取验证码*/
	private final String captchaAction = "get_puser_captcha";
	/**
	 * Holds the parent activity when the given one is embedded in another, so the dialog and its
	 * strings use the top-level activity.
	 */
	Activity activity;
	private View contentView;
	private Dialog dialog;
	TextView getCodeView;
	private EditText phoneEdit;
	/**验证码*/
	EditText codeEdit;
	/**密码*/
	EditText passwordEdit;
	/**提交*/
	Button submitButton;
	/**关闭*/
	private ImageButton closeButton;
	/**密码明暗*/
	private CheckBox eyesCheckBox;
	
	/**
	 * Hash of the submitted password, kept so a successful verify reply can store it in the login
	 * info.
	 */
	private String encodedPassword;
	/**验证结果回调*/
	private VerifyCallback callback;
	private String psId;
	/**获取验证码倒计时器*/
	private CaptchaCountDownTimer timer;

	public PhoneVerifyDialog(Activity context) {
		super(context);
		this.activity = context.getParent() == null ? context : context.getParent();
		// Sixty seconds in one-second ticks. The timer touches getCodeView only when it ticks, so
		// it can be created before initViews builds the views.
		timer = new CaptchaCountDownTimer(this, 60000, 1000);
		initViews();
	}

	private void initViews() {
		dialog = new Dialog(activity, R.style.myDialogTheme);
		Window window = dialog.getWindow();
		contentView = LayoutInflater.from(activity).inflate(R.layout.account_verify_phone_dialog, null);
		// Because it is not cancelable, the back key does not close it; the close button or a
		// successful verify does.
		dialog.setCancelable(false);

		getCodeView = (TextView) contentView.findViewById(R.id.tv_code);
		phoneEdit = (EditText) contentView.findViewById(R.id.et_phone);
		phoneEdit.setEnabled(false);
		codeEdit = (EditText) contentView.findViewById(R.id.tv_enter_code);
		passwordEdit = (EditText) contentView.findViewById(R.id.tv_enter_pass);
		codeEdit = (EditText) contentView.findViewById(R.id.tv_enter_code);
		submitButton = (Button) contentView.findViewById(R.id.btn_get_code);
		closeButton = (ImageButton) contentView.findViewById(R.id.ibtn_close);
		eyesCheckBox = (CheckBox) contentView.findViewById(R.id.cb_eyes);
		
		phoneEdit.setText(LoginInfoBean.getInstance(activity).getMobile());
		
		getCodeView.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		eyesCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
		window.setContentView(contentView);
		setupPasswordInput();
	}

	private void setupPasswordInput() {
		PhoneTextWatcher watcher = new PhoneTextWatcher(this);
		codeEdit.addTextChangedListener(watcher);
		passwordEdit.addTextChangedListener(watcher);

		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// Caps the password at 16 characters, which matches the upper bound the text watcher
		// checks.
		InputFilter[] filters = { new InputFilter.LengthFilter(16) };
		passwordEdit.setFilters(filters);
	}

	/**
	 * 获取验证码
	 */
	private void requestCaptcha() {
		// The countdown starts before the request is sent; onRequestFailed cancels it and restores
		// the button.
		timer.start();
		getCodeView.setEnabled(false);
		Map<String, String> map = new HashMap<String, String>();
		map.put("pc_type", "2");
		map.put("pus_phone", phoneEdit.getText().toString().trim());
		request(captchaAction, map);
	}

	/**
	 * 提交验证
	 */
	private void submitVerify() {
		// Stays disabled while the request is in flight; a failed status or a request failure
		// re-enables it.
		submitButton.setEnabled(false);
		Map<String, String> map = new HashMap<String, String>();
		map.put("pc_captcha", codeEdit.getText().toString().trim());
		map.put("ps_id", psId);
		map.put("pus_phone", phoneEdit.getText().toString().trim());
		map.put("mac", DeviceUtil.getMacAddress(activity));
		map.put("pus_imei", DeviceUtil.getDeviceId(activity));
		this.encodedPassword = HashUtil.hash(passwordEdit.getText().toString().trim());
		map.put("password", encodedPassword);
		request(verifyAction, map);
	}

	/**
	 * 设置验证结果回调
	 * @param callback
	 */
	public PhoneVerifyDialog setCallback(VerifyCallback callback) {
		this.callback = callback;
		return this;
	}
	
	/*********************************************显示Dialog*********************************************/

	public void show() {
		// Does nothing when the dialog is already showing or after dismiss() cleared it;
		// exceptions from show are printed and swallowed.
		if (null != dialog && !dialog.isShowing()) {
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/***********************************************请求数据回传****************************************/

	@Override
	public void onRequestSuccess(String action, String result) {
		// A captcha reply only toasts the server message found under the action-named object.
		if (action.equals(captchaAction)) {
			try {
				JSONObject jObject = new JSONObject(result);
				jObject = jObject.getJSONObject(captchaAction);
				String msg = jObject.getString("msg");
				ToastUtil.show(activity, msg);
			} catch (Exception e) {
				LogUtil.logError(getClass().getSimpleName(), e);
				e.printStackTrace();
			}
		} else {
			try {
				JSONObject jObject = new JSONObject(result);
				jObject = jObject.getJSONObject(verifyAction);
				// Missing fields default to status 0 and no coupon, so an incomplete reply is
				// treated as a failure.
				int status = jObject.optInt("status", 0);
				String msg = jObject.optString("method", "");
				String shareTip = jObject.optString("share_time", "");
				String shareToast = jObject.optString("share_phone", "");
				int is_hascoupon = jObject.optInt("is_hascoupon", 0);
				// On success the new hash is saved and the dialog closed; the callback fires only
				// when a coupon was won, and otherwise a share dialog opens instead.
				if (1 == status) {
					LoginInfoBean.getInstance(activity).setPassword(encodedPassword);
					if (dialog != null)
						dialog.dismiss();
					if (1 == is_hascoupon) {
						callback.onSuccess(msg);
					} else {
						//没抽到红包，跳出分享对话框
						new CouponDialog(activity, shareTip, shareToast);
					}
				} else {
					submitButton.setEnabled(true);
					callback.onFailure(msg);
				}
			} catch (Exception e) {
				LogUtil.logError(getClass().getSimpleName(), e);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRetryRequests(Collection<String> apis) {
		// Retries the captcha request when it is in the failed set; any other retry resubmits
		// verification.
		if (apis.contains(captchaAction)) {
			requestCaptcha();
		} else {
			submitVerify();
		}
	}

	/**
	 * 设置提交验证时使用的ps_id
	 * @param psId
	 * @return
	 */
	public PhoneVerifyDialog setPsId(String psId) {
		this.psId = psId;
		return this;
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Once the field is cleared, show() does nothing, so a new instance is needed to display
		// the dialog again.
		dialog = null;
	}

	@Override
	public void onRequestFailed(String api, String message) {
		ToastUtil.show(activity, message);
		progress.dismiss();
		if (api.equals(captchaAction)) {
			getCodeView.setEnabled(true);
			timer.cancel();
			// Calling onFinish directly restores the button label and colour, which cancel alone
			// would leave at the last tick.
			timer.onFinish();
		} else if (api.equals(verifyAction)) {
			submitButton.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_close:
				dismiss();
				break;
			case R.id.tv_code:
				// The phone field is filled from login info; if that is empty, a prompt toast is
				// shown instead of a request.
				if (!TextUtils.isEmpty(phoneEdit.getText())) {
					requestCaptcha();
				} else {
					ToastUtil.show(activity, R.string.enter_phone);
				}
				break;
			case R.id.btn_get_code:
				submitVerify();
				break;
		}
	}
}
