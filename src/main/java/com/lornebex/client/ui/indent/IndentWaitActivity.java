/*
 * Shows the waiting screen after an order is placed, driven by the "ispayment" flag and the
 * OrderFormModel passed in the starting intent. onCreate reads both extras before initViews uses
 * them to decide whether the wait layout appears. From here the user can go to the order view or
 * on to payment; either way this screen finishes.
 */
package com.lornebex.client.ui.indent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.dbbean.OrderFormModel;

import java.util.Collection;

/**
 * 下单后的等待页面
 *
 */
public class IndentWaitActivity extends BaseActivity {
	private String paymentFlag;
	private OrderFormModel orderForm;
	/**
	 * 等待提示布局
	 */
	private LinearLayout waitLayout;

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

	private void initViews() {
		setTitle(R.string.send_succees);
		
		waitLayout = (LinearLayout) findViewById(R.id.ll_reserve_wait);
		// 隐藏掉左键
		leftButton.setEnabled(false);
		leftButton.setVisibility(View.GONE);
		
		// The wait layout stays in its layout default unless the flag is exactly "1" and an order
		// was passed; a missing extra leaves the field null and skips it.
		if (paymentFlag != null && paymentFlag.equals("1")) {
			if (orderForm != null) {
				waitLayout.setVisibility(View.VISIBLE);
			} 
		} 
	}
	
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent.hasExtra("ispayment")) {
			paymentFlag = intent.getStringExtra("ispayment");
		}
		if (intent.hasExtra("ofm")) {
			orderForm = (OrderFormModel) intent.getSerializableExtra("ofm");
		}
	}

	/**
	 * Opens DingActivity with the order number, then finishes so Back does not return to this
	 * screen. It reads orderForm, so it expects the "ofm" extra.
	 */
	public void lookList(View view) {
		Intent intent = new Intent(getBaseContext(), DingActivity.class);
		intent.putExtra("in_num", orderForm.getInNum());
		startActivity(intent);
		finish();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_title_left:
			onBackPressed();
			break;

		// Forwards the same order to AffirmIndentActivity for payment and closes this screen.
		case R.id.btn_reserve_indent_pay:
			Intent intent = new Intent(this, AffirmIndentActivity.class);
			intent.putExtra("ofm", orderForm);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_indent_success_wait);
		// Extras must be read first because initViews tests paymentFlag and orderForm.
		readIntentExtras();
		initViews();
	}
}
