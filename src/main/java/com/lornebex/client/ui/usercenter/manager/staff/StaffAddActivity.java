/*
 * Lets a manager add one staff member to the business whose bui_id arrives in the starting Intent.
 * onClick checks the name and phone fields, then submitAddStaff sends them with the assistant flag
 * as the manage_buser_add request. When that reply comes back, onRequestSuccess sets the result to
 * RESULT_OK. If the reply contains the manage_buser_add key, it opens a dialog that either closes
 * the screen through AddStaffFinishListener or clears the form through AddStaffClearListener. The
 * view fields are package-private so that AddStaffClearListener can empty them.
 */
package com.lornebex.client.ui.usercenter.manager.staff;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.util.InputLimitWatcher;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffAddActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton mTitleRight;
	EditText nameInput;
	EditText phoneInput;
	CheckBox assistCheckBox;
	private String buId;

	/**
	 * Sends the checkbox state as 1 or 0 in mn_isassist. onRequestSuccess picks out the reply by
	 * the name manage_buser_add.
	 */
	private void submitAddStaff(String sname, String phone, int isAssistant) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", buId);
		params.put("mn_mark", sname);
		params.put("mn_phone", phone);
		params.put("mn_isassist", isAssistant+"");
		requestData("manage_buser_add", params, true);
	}

	private void initViews() {
		setTitle(R.string.add_staff);
		mTitleRight = (ImageButton) findViewById(R.id.ibtn_title_right);
		mTitleRight.setOnClickListener(this);
		nameInput = (EditText) findViewById(R.id.edt_staff_name);
		phoneInput = (EditText) findViewById(R.id.edt_staff_phone);
		assistCheckBox = (CheckBox) findViewById(R.id.cb_staff_assist);

		mTitleRight.setImageResource(R.drawable.title_confirm_selector);
		mTitleRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestSuccess(String requestName, String result) {
		if (requestName.equals("manage_buser_add")) {// 返回增加职员结果，如果成功提示增加职员成功
			// This is set before parsing, so StaffListActivity reloads its list on return even if
			// the reply cannot be parsed or lacks the key.
			setResult(RESULT_OK);
			try {
				JSONObject infoObject = new JSONObject(result);
				if (infoObject.has("manage_buser_add")) {

					// The dialog cannot be cancelled, so the user must pick a button: cancel
					// closes the screen, and confirm clears the form for another entry.
					new AlertDialog.Builder(this)
							.setTitle(getString(R.string.hint))
							.setMessage(
									getString(R.string.add_staff_success_notifi))
							.setNegativeButton(
									getString(R.string.cancel_has_blank),
									new AddStaffFinishListener(this))
							.setPositiveButton(
									getString(R.string.sure_has_blank),
									new AddStaffClearListener(this))
							.setCancelable(false).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.logError("StaffAddActivity", e);
			}

		}
	}

	private void limitNameLength() {
	    new InputLimitWatcher(nameInput, 18, true);
	}

	@Override
	public void onRetryRequests(Collection<String> newItems) {
	}

	@Override
	public void onRequestFailed(String apiName, String msg) {
		loadingHelper.dismiss();
		ToastUtil.show(this, msg);

	}

	@Override
	public void onClick(View v) {
		if (v == mTitleRight) {
			String name = nameInput.getText().toString();
			String phone = phoneInput.getText().toString();
			if ("".equals(name.trim())) {
				ToastUtil.show(getBaseContext(), getString(R.string.name_hint));
				return;
			}
			if ("".equals(phone.trim())) {
				ToastUtil.show(getBaseContext(), getString(R.string.phone_hint));

				return;
			}
			// This is only a length check: ten characters such as 1234567890 are rejected, and any
			// eleven or more characters pass.
			if (phone.length() < 11) {
				ToastUtil.show(getBaseContext(),
						getString(R.string.please_input_correct_mobile));
				return;
			}
			submitAddStaff(name, phone, assistCheckBox.isChecked()?1:0);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staff_add);
		if (getIntent().hasExtra("bui_id")) {
			buId = getIntent().getStringExtra("bui_id");
			if (buId == null || "".equals(buId)) {
				ToastUtil.show(this, R.string.init_data_error);
				finish();
			}
		} else {
			ToastUtil.show(this, R.string.init_data_error);
			finish();
		}
		initViews();
		limitNameLength();
	}
}
