/*
 * Screen where the user submits member details: a name, a sex picked with radio buttons, and a
 * birthday chosen in a popup picker. Commit checks that name and birthday are both non-empty and
 * then sends an "update_member_info" request. Its success callback shows a toast, returns
 * RESULT_OK and closes the screen. A failure hides the reload overlay and shows the server
 * message.
 */
package com.lornebex.client.ui.usercenter.member;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.util.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 *  会员登记注册
 */
public class MermberRegisterActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request parameters, rebuilt on every valid commit.
	 */
	private Map<String, String> params;
	/** 性别 */
	int sex;
	private EditText nameEdit;
	private TextView birthdayView;
	private Button commitButton;

	RadioButton radioMan, radioWoman;
	private View bgView;
	private BirthdayPickerPopup datePopup;

	private void initViews() {
		bgView	= findViewById(R.id.view_bg);
		nameEdit = (EditText) findViewById(R.id.edit_mermber_name);
		birthdayView =(TextView) findViewById(R.id.edit_mermber_birthday);

		commitButton =(Button) findViewById(R.id.button_mermber_people_commit);
		commitButton.setOnClickListener(this);
		// Sex starts at 2 until the radio group's listener, which is given this activity, changes
		// it.
		sex = 2;
		birthdayView.setOnClickListener(this);

		RadioGroup typeGroup =(RadioGroup) findViewById(R.id.radio_group);
		radioMan= (RadioButton) findViewById(R.id.radioMan);
		radioWoman = (RadioButton) findViewById(R.id.radioWoman);

		typeGroup.setOnCheckedChangeListener(new RegisterTypeChangeListener(this));
	}


	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_mermber_people_commit:
				// Only exact empty strings are rejected, so a name made of spaces passes.
				if (!"".equals(nameEdit.getText().toString()) && !"".equals(birthdayView.getText().toString()))
				{
					params= new HashMap<String, String>();
					params.put("pus_mname", nameEdit.getText().toString());
					params.put("pus_sex", String.valueOf(sex));
					params.put("pus_birthday", birthdayView.getText().toString());
					// The tag must match the one checked in onRequestSuccess, or a success would
					// not finish the screen.
					requestData("update_member_info", params, true);
				}
				else{
					showToast(getString(R.string.mermber_toast_message_info));
				}
				break;
			case R.id.edit_mermber_birthday:
				// The background view is shown before the popup. The popup is built once, with
				// that background view and the birthday field, and reused on later taps.
				bgView.setVisibility(View.VISIBLE);
				if (datePopup == null) {
					datePopup = new BirthdayPickerPopup(this, birthdayView,bgView);
				}
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard before the picker opens at the bottom of the root view.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
				datePopup.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mer_people_register_info);
		setTitle(R.string.mermber_info);
		initViews();
	}
	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRetryRequests(Collection<String> result) {
	}

	@Override
	public void onRequestSuccess(String tag, String result) {
		if (tag.equals("update_member_info")) {
			showToast(getString(R.string.mermber_toast_message_success));
			// RESULT_OK tells the launching screen that the details were saved, and the screen
			// then closes.
			setResult(RESULT_OK);
			finish();
		}

	}

	@Override
	public void onRequestFailed(String tag, String message) {
		// Hides the reload overlay and then shows the failure message.
		loadingHelper.hideReload();
		ToastUtil.show(this, message);
	}
}
