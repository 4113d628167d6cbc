/*
 * Shows the booking-confirmed screen for an order that needs no payment, using the OrderFormModel
 * passed as "ofm". The order button opens DingActivity with the order number and finishes this
 * screen; the title back button only finishes it.
 */
package com.lornebex.client.ui.indent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.dbbean.OrderFormModel;
import com.lornebex.client.util.ToastUtil;

import java.util.Collection;

/**
 * 预约成功
 *
 */
public class ReserveNoPaySuccessActivity extends BaseActivity {
	private OrderFormModel orderForm;

	@Override
	public void onRequestSuccess(String method, String response) {
	}

	@Override
	public void onRequestFailed(String method, String result) {
		loadingHelper.dismiss();
	}

	@Override
	public void onRetryRequests(Collection<String> info) {

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_to_mer:
			// Reads orderForm, which stays null when the "ofm" extra was absent.
			Intent intent = new Intent(getBaseContext(), DingActivity.class);
			intent.putExtra("in_num", orderForm.getInNum());
			startActivity(intent);
			finish();
			break;
			
		case R.id.ibtn_title_left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_indent_success);
		setTitle(R.string.reserve_indent_success);
		if (getIntent() != null && getIntent().hasExtra("ofm")) {
			orderForm = (OrderFormModel) getIntent().getSerializableExtra("ofm");
		} else {
			// Without the extra the screen stays open with only a failure toast, and orderForm
			// stays null.
			ToastUtil.show(this, getString(R.string.operation_fail));
		}
	}
}
