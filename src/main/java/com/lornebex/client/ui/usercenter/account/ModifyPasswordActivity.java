/*
 * Changes either the login password or the settlement password, chosen by the type extra, which
 * also selects the API action. One shared watcher is attached to all three fields, and
 * updateSubmitEnabled enables the submit view only for acceptable lengths. submitPassword hashes
 * each entry before sending. Success closes the screen; failure re-enables submit for another try.
 */
package com.lornebex.client.ui.usercenter.account;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.config.AppState;
import com.lornebex.client.util.HashUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordActivity extends BaseActivity{
	EditText oldPwdInput, newPwdInput, confirmPwdInput;
	private TextView submitView, promptView;
	/**
	 * Set from the type in onCreate; submitPassword compares it to decide whether the
	 * settlement-only fields are added.
	 */
	private String apiAction;
	int type;

	public static final int TYPE_CHANGE_PASSWORD=1;
	public static final int TYPE_SETTLEMENT_PASSWORD =2;

	@Override
	public void onRetryRequests(Collection<String> collection) {
		
	}

	/**
	 * Submit is disabled first so it cannot be pressed twice; onRequestFailed re-enables it, while
	 * success finishes the activity.
	 */
	void submitPassword(String oldPwd, String newPwd1, String newPwd2) {
		submitView.setEnabled(false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("current_password", HashUtil.hash(oldPwd));
		params.put("password", HashUtil.hash(newPwd1));
		params.put("confirm_password", HashUtil.hash(newPwd2));

		// Only the settlement action carries edit_type and the managed bui_id, which onCreate
		// requires to be non-empty for that type.
		if (apiAction.equals("settlement_setpassword")) {
			params.put("edit_type", "7");
			params.put("bui_id", AppState.managedBuiId);
		}
		
		requestData(apiAction, params);
	}

	private void initViews() {
		oldPwdInput = (EditText) findViewById(R.id.edt_pwd);
		newPwdInput = (EditText) findViewById(R.id.edt_new_pwd);
		confirmPwdInput = (EditText) findViewById(R.id.edt_pwd_confirm);
		promptView = (TextView) findViewById(R.id.tv_pass_prompt);
		submitView = (TextView) findViewById(R.id.tv_title_right);

		submitView.setText(R.string.pwd_input_passwrod_success);
		submitView.setVisibility(View.VISIBLE);
		submitView.setOnClickListener(new PasswordSubmitListener(this));

		PasswordWatcher passwordWatcher = new PasswordWatcher(this);
		oldPwdInput.addTextChangedListener(passwordWatcher);
		newPwdInput.addTextChangedListener(passwordWatcher);
		confirmPwdInput.addTextChangedListener(passwordWatcher);
	}

	@Override
	public void onRequestSuccess(String action, String message) {
		// No reply body is parsed: any success for the single action in use finishes the screen.
		ToastUtil.show(this, R.string.operation_succeed);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_modify_pwd);
		type= getIntent().getIntExtra("type", -1);
		if(type==-1){
			ToastUtil.show(this);
			finish();
		}
		initViews();
		switch (type){
			case TYPE_CHANGE_PASSWORD:
				setTitle(R.string.change_paswd);
				apiAction="puser_edit_password";

				break;
			case TYPE_SETTLEMENT_PASSWORD:
				// The settlement password needs a managed bui_id; without one the screen is
				// closed.
				if( TextUtils.isEmpty(AppState.managedBuiId)){
					ToastUtil.show(this);
					finish();
				}
				setTitle(R.string.modify_wd_pw);
				apiAction="settlement_setpassword";
				promptView.setText(R.string.wd_pwd_input_passwrod);
				oldPwdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				newPwdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				confirmPwdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				oldPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				newPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				confirmPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				// One filter array shared by all three fields caps each at 6 characters. Combined
				// with the 6 to 16 rule in updateSubmitEnabled, a settlement password must be
				// exactly 6 digits.
				InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(6)};
				oldPwdInput.setFilters(inputFilters);
				newPwdInput.setFilters(inputFilters);
				confirmPwdInput.setFilters(inputFilters);
				break;
		}

	}

	protected void updateSubmitEnabled() {
		int oldNum = oldPwdInput.getText().toString().trim().length();
		int newNum = newPwdInput.getText().toString().trim().length();
		int confirmNum = confirmPwdInput.getText().toString().trim().length();

		// Only lengths are compared, not contents. For example, old 8, new 6 and confirm 6
		// characters enables submit even if new and confirm differ.
		if (oldNum >= 6 && oldNum<=16 && newNum >= 6 && newNum<=16&& newNum == confirmNum) {
			submitView.setEnabled(true);
		} else {
			submitView.setEnabled(false);
		}
	};

	@Override
	public void onRequestFailed(String action, String message) {
		loadingHelper.dismiss();
		ToastUtil.show(this, message);
		submitView.setEnabled(true);
	}
}
