/*
 * Shows the outcome of a finished payment from intent extras and offers follow-up screens. When
 * pay is pay_pay, it shows the phone number, the optional number and the lottery entry, sets
 * payMode to 1 and reports the order back with a pay_return request. Any other value shows the
 * commit button and sets payMode to 2. The lottery button passes payMode to LotteryActivity, the
 * commit button opens MyDeliveryActivity, and both finish this screen.
 */
package com.lornebex.client.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.ui.usercenter.delivery.MyDeliveryActivity;
import com.lornebex.client.ui.usercenter.lottery.LotteryActivity;
import com.lornebex.client.util.HashUtil;
import com.lornebex.client.util.LogUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付成功
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

	private TextView shopNameView;
	private TextView payMoneyView;
	private TextView timeView;
	private TextView couponView;
	private TextView phoneTitleView;
	private TextView phoneView;
	private TextView congratulationView;
	private TextView arriveView;
	private Button commitButton;  
	private TextView numTitleView;
	private TextView numView;
	private RelativeLayout lotteryLayout;
	/**
	 * 1 for the pay_pay branch and 2 otherwise; it stays 0 if onCreate sets neither. It is sent to
	 * LotteryActivity as reward_enter.
	 */
	private int payMode;
	private String orderNum;
	private String payCode;

	/**
	 * The order number is hashed with HashUtil before it is sent, and null or empty values are
	 * left out, so a call with neither sends an empty map. The reply is ignored, since
	 * onRequestSuccess does nothing.
	 */
	private void requestPayReturn() {
		Map<String, String> params = new HashMap<String, String>();
		if(!TextUtils.isEmpty(orderNum)) 
			params.put("order_num", HashUtil.hash(orderNum));
		if(!TextUtils.isEmpty(payCode)) 
			params.put("pay_code", payCode);
		requestData("pay_return", params, false);
	}
	
	@Override
	public void onRequestSuccess(String api, String message) {

	}

	@Override
	public void onRetryRequests(Collection<String> loadedApis) {
		// pay_return is sent again only if it is among the requests being retried.
		if (loadedApis.contains("pay_return"))
			requestPayReturn();
	}

	@Override
	public void onRequestFailed(String api, String message) {
		// Only the loading dialog is dismissed; a failed pay_return leaves the screen unchanged.
		loadingHelper.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_lottery:
			Intent intent = new Intent(this, LotteryActivity.class);
			intent.putExtra("reward_enter", payMode);
			this.startActivity(intent);
			finish();
			break;
		case R.id.btn_commit:
			this.startActivity(new Intent(this, MyDeliveryActivity.class));
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_success);
		setTitle(R.string.pay_success_title);

		this.payMoneyView = (TextView) this.findViewById(R.id.tv_pay_money);
		this.lotteryLayout = (RelativeLayout) this.findViewById(R.id.rl_lottery);
		this.shopNameView = (TextView) this.findViewById(R.id.tv_shop_name);
		this.timeView = (TextView) this.findViewById(R.id.tv_time);
		this.couponView = (TextView) this.findViewById(R.id.tv_coupon);
		this.phoneView = (TextView) this.findViewById(R.id.tv_phone);
		this.phoneTitleView = (TextView) this.findViewById(R.id.tv_phone_title);
		this.congratulationView = (TextView) this.findViewById(R.id.tv_congratulation);
		this.arriveView = (TextView) this.findViewById(R.id.tv_arrive);
		this.numTitleView = (TextView) this.findViewById(R.id.tv_num_tile);
		this.numView = (TextView) this.findViewById(R.id.tv_num);
		this.commitButton = (Button) this.findViewById(R.id.btn_commit);
		this.lotteryLayout.setOnClickListener(this);
		this.commitButton.setOnClickListener(this);
		this.findViewById(R.id.ibtn_lottery).setOnClickListener(this);
		
		try {
			if(this.getIntent() != null) {
				Intent intent = this.getIntent();
				double formerMoney = intent.getDoubleExtra("pay_former_money", 0);
				// A missing amount defaults to 0, which also blanks the coupon line below.
				double couponMoney = intent.getDoubleExtra("pay_coupon_money", 0);
				boolean isValue = intent.getBooleanExtra("is_value", false);
				this.payMoneyView.setText(String.format(getString(R.string.cny_sum),
						formerMoney));
				this.shopNameView.setText(intent.getStringExtra("bui_name"));
				this.timeView.setText(intent.getStringExtra("pay_time"));
				// Example: couponMoney 5 with isValue true uses use_value_price, and with false
				// uses use_coupon_price; 0 clears the line.
				if(couponMoney > 0) {
					if(isValue)
						this.couponView.setText(getResources().getString(R.string.use_value_price, couponMoney));
					else 
						this.couponView.setText(getResources().getString(R.string.use_coupon_price, couponMoney));
				} else 
					this.couponView.setText("");
				// A missing pay extra makes this throw NullPointerException, which the catch below
				// turns into finish().
				if (intent.getStringExtra("pay").equals("pay_pay")) {
					this.phoneView.setText(LoginInfoBean.getInstance(this).getMobile());
					this.phoneView.setVisibility(View.VISIBLE);
					this.phoneTitleView.setVisibility(View.VISIBLE);
					// Example: a formerMoney of 35 with isValue false shows the arrive note; 40 or
					// more, or isValue true, hides it.
					if (formerMoney < 40 && !isValue)
						this.arriveView.setVisibility(View.VISIBLE);
					else
						this.arriveView.setVisibility(View.GONE);
					// The number views are only ever made visible here, never hidden, so the
					// layout's default applies when no number is given.
					if(!TextUtils.isEmpty(intent.getStringExtra("number"))) {
						this.numView.setText(intent.getStringExtra("number"));
						this.numTitleView.setVisibility(View.VISIBLE);
						this.numView.setVisibility(View.VISIBLE);
					}
					// 是否有抽奖标识 0-没有 1-有
					if (intent.getIntExtra("is_reward", 0) == 1) {
						SpannableStringBuilder style = new SpannableStringBuilder(getResources().getString(R.string.pay_congratulation));
						// Colors characters 8 and 9 of pay_congratulation orange; the string needs
						// at least 10 characters, or setSpan throws.
						style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),8,10,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						this.congratulationView.setText(style);
						this.lotteryLayout.setVisibility(View.VISIBLE);
					} else
						this.lotteryLayout.setVisibility(View.GONE);
					payMode = 1;
					// orderNum and payCode must be set before requestPayReturn reads them.
					orderNum = intent.getStringExtra("order_num");
					payCode = intent.getStringExtra("pay_code");
					requestPayReturn();
				} else {
					this.phoneView.setVisibility(View.GONE);
					this.phoneTitleView.setVisibility(View.GONE);
					this.commitButton.setVisibility(View.VISIBLE);
					payMode = 2;
				}
				// RESULT_OK is set in both branches, but only when an intent is present.
				this.setResult(RESULT_OK);
			}
		} catch (Exception e) {
			// Any failure while filling the views is logged, and the screen closes rather than
			// showing partial data.
			e.printStackTrace();
			LogUtil.logException(e);
			finish();
		}
	}
}
