/*
 * Shows the payment-result screen for a reservation whose payment is unfinished, using the
 * OrderFormModel passed as "ofm". onCreate sets the title and prompt text only when that extra is
 * present; otherwise it shows a failure toast. The order button opens DingActivity with the order
 * number and finishes this screen, and the title back button just finishes it.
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
 * 预约打款失败，未打款，或者显示打款不足
 *
 */
public class ReservePayFailActivity extends BaseActivity {
	private OrderFormModel orderForm;
	private String promptMessage;

	@Override
	public void onRequestSuccess(String method, String response) {
	}

	@Override
	public void onRequestFailed(String method, String result) {
		loadingHelper.dismiss();
		ToastUtil.show(this, result);
	}

	@Override
	public void onRetryRequests(Collection<String> info) {

	}

	/**
	 * Called only from onCreate after the order extra is read, so the title and prompt text stay
	 * unset when the extra is missing.
	 */
	private void initViews() {
		setTitle(R.string.pay_indent_result);
		promptMessage = getString(R.string.pay_is_unfinished);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_to_mer:
			// Depends on orderForm having been read in onCreate.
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
		setContentView(R.layout.myindent_pay_reserve_fail);
		if (getIntent() != null && getIntent().hasExtra("ofm")) {
			orderForm = (OrderFormModel) getIntent().getSerializableExtra("ofm");
			initViews();
		} else {
			ToastUtil.show(this, R.string.operation_fail);
		}
	}
}
