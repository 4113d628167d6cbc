/*
 * Edits or deletes one staff member, passed in as a serialized StaffBean under the StaffBean
 * simple class name, which is the key StaffItemClickListener uses. onClick compares the form with
 * the bean: if nothing changed it just closes, otherwise it validates the input, writes the edits
 * into the bean and sends manage_buser_update. Deletion goes through a confirm dialog whose
 * confirm button calls deleteStaff. A successful update or delete reply sets RESULT_OK so that
 * StaffListActivity reloads.
 */
package com.lornebex.client.ui.usercenter.manager.staff;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.StaffBean;
import com.lornebex.client.util.InputLimitWatcher;
import com.lornebex.client.util.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class StaffUpdateActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton mTitleRight;
	/**
	 * This field is package-private, and onClick changes it before an update, so it holds the
	 * edited values rather than the ones first received.
	 */
	StaffBean staffBean;
    private CheckBox assistCheckBox;
    private Button deleteButton;
    private EditText nameInput;
    private EditText phoneInput;

	private void initViews() {
		setTitle(R.string.staff_manage);
		nameInput = (EditText) findViewById(R.id.edt_staff_name);
		phoneInput = (EditText) findViewById(R.id.edt_staff_phone);
		assistCheckBox = (CheckBox) findViewById(R.id.cb_staff_assist);
		deleteButton = (Button) findViewById(R.id.btn_userinfo_confirm_reserve);
		mTitleRight = (ImageButton) findViewById(R.id.ibtn_title_right);

		mTitleRight.setImageResource(R.drawable.title_confirm_selector);
		mTitleRight.setVisibility(View.VISIBLE);
		mTitleRight.setOnClickListener(this);
	}

	private void fillForm() {
		nameInput.setText(staffBean.getsName());
		phoneInput.setText(staffBean.getPhone());
		if (staffBean.isAssist())
			assistCheckBox.setChecked(true);
		else
			assistCheckBox.setChecked(false);
		// Attaches the same InputLimitWatcher, with 18 and true, that StaffAddActivity puts on its
		// name field.
		new InputLimitWatcher(nameInput, 18, true);
	}

	@Override
	public void onRequestSuccess(String requestName, String errorMsg) {
		if (requestName.equals("manage_buser_update")) {
			setResult(RESULT_OK);
			ToastUtil.show(this, R.string.operation_succeed);
			finish();
			return;
		} else if (requestName.equals("manage_buser_del")) {
			setResult(RESULT_OK);
			ToastUtil.show(this, R.string.operation_succeed);
			finish();
			return;
		} else if (errorMsg.indexOf("NOPERMISSION") > -1) {
			finish();
			return;
		}
	}

	@Override
	public void onRetryRequests(Collection<String> newItems) {
	}

	public void requestStaffUpdate() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", staffBean.getBuId());
		params.put("mn_id", staffBean.getMnId());
		params.put("mn_mark", staffBean.getsName());
		params.put("mn_phone", staffBean.getPhone());
		// Uses the same fields as the add request, plus mn_id, which names the existing record.
		params.put("mn_isassist", staffBean.isAssist() ? "1" : "0");
		requestData("manage_buser_update", params, true);
	}

	/**
	 * This is public because StaffDeleteConfirmListener calls it from the confirm button. Only the
	 * two ids are sent.
	 */
	public void deleteStaff() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", staffBean.getBuId());
		params.put("mn_id", staffBean.getMnId());
		requestData("manage_buser_del", params, true);
	}

	@Override
	public void onRequestFailed(String apiName, String msg) {
		ToastUtil.show(this, msg);
		loadingHelper.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v == mTitleRight) {
			String name = nameInput.getText().toString();
			String phone = phoneInput.getText().toString();
			// The comparison is exact and untrimmed, so changing "Ann" to "Ann " counts as an edit
			// and is sent.
			if (staffBean.getsName().equals(name)
					&& staffBean.getPhone().equals(phone)
					&& staffBean.isAssist() == assistCheckBox.isChecked()) {
				// Nothing changed, so no request is made and no result is set, and the list is not
				// reloaded.
				finish();
			} else {
				if ("".equals(name.trim())) {
					ToastUtil.show(getBaseContext(), getString(R.string.name_hint));
					return;
				}
				if ("".equals(phone.trim())) {
					ToastUtil.show(getBaseContext(),
							getString(R.string.phone_hint));
					return;
				}
				// This is only a length check: ten characters are rejected, and eleven or more
				// pass.
				if (phone.length() < 11) {
					ToastUtil.show(getBaseContext(),
							getString(R.string.please_input_correct_mobile));
					return;
				}
				// The bean is written before the request so that requestStaffUpdate sends the
				// edited values.
				staffBean.setAssist(assistCheckBox.isChecked());
				staffBean.setsName(name);
				staffBean.setPhone(phone);

				requestStaffUpdate();
			}
		} else if (v == deleteButton) {
			// Cancel only closes this dialog, and confirm starts the delete through
			// StaffDeleteConfirmListener.
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.hint))
					.setMessage(getString(R.string.delete_staff_notifi))
					.setNegativeButton(getString(R.string.cancel_has_blank),
							new StaffDismissListener(this))
					.setPositiveButton(getString(R.string.sure_has_blank),
							new StaffDeleteConfirmListener(this)).show();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staff_update);
		// The bean is required. Without it the screen returns before initViews, because finish()
		// does not end onCreate.
		if (getIntent().hasExtra(StaffBean.class.getSimpleName())) {
			staffBean = (StaffBean) getIntent().getSerializableExtra(
					StaffBean.class.getSimpleName());
			if (staffBean == null) {
				ToastUtil.show(this, R.string.init_data_error);
				finish();
				return;
			}
		} else {
			ToastUtil.show(this, R.string.init_data_error);
			finish();
			return;
		}
		initViews();
		fillForm();
	}
}
