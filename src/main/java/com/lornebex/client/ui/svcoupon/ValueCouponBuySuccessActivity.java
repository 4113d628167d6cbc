/*
 * Shows the result of a completed stored-value coupon purchase, taking the business name, face
 * value and amount paid from intent extras. Each of its two buttons opens another screen and
 * closes this one. One goes to PayActivity for the purchased business; the other goes to
 * MyCouponActivity.
 */
package com.lornebex.client.ui.svcoupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.ui.pay.PayActivity;
import com.lornebex.client.ui.usercenter.coupon.MyCouponActivity;
import com.lornebex.client.util.ToastUtil;

import java.util.Collection;

public class ValueCouponBuySuccessActivity extends BaseActivity implements View.OnClickListener {
	private String buiId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_value_buy_success);

		setTitle(R.string.pay_success_title);
		try {
			// Without a "bui_id" extra the screen shows an error toast and closes; the other
			// extras have no checks of their own.
			if (getIntent() != null && getIntent().hasExtra("bui_id")) {

				TextView shopNameTv = ((TextView) findViewById(R.id.tv_shop_name));
				shopNameTv.setText(getIntent().getStringExtra("bui_name"));

				// Missing amounts default to 0.
				double faceMoney = getIntent().getDoubleExtra("face_money", 0);
				double money = getIntent().getDoubleExtra("money", 0);
				buiId = getIntent().getStringExtra("bui_id");

				TextView faceMoneyTv = ((TextView) findViewById(R.id.tv_face_money));
				// A whole face value such as 50.0 is formatted as the int 50 through
				// lottery_bingo_text; 50.5 fails the test and goes through cny_sum as a double.
				if ((int) faceMoney == faceMoney) {
					faceMoneyTv.setText(getString(R.string.lottery_bingo_text, (int) faceMoney));
				} else {
					faceMoneyTv.setText(getString(R.string.cny_sum, faceMoney));
				}

				((TextView) findViewById(R.id.tv_money)).setText(getString(R.string.cny_sum, money));
				((TextView) findViewById(R.id.tv_success)).setText(getString(R.string.coupon_value_pay_success, money));

				findViewById(R.id.btn_use).setOnClickListener(this);
				findViewById(R.id.tv_look_coupon).setOnClickListener(this);
			} else {
				ToastUtil.show(this, R.string.init_data_error);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * These request callbacks are left empty, so this screen ignores request results.
	 */
	@Override
	public void onRequestSuccess(String requestCode, String msg) {

	}

	@Override
	public void onRetryRequests(Collection<String> items) {

	}

	@Override
	public void onRequestFailed(String dataCode, String data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_use:
				// With an empty or missing buiId the button does nothing and the screen stays
				// open.
				if (!TextUtils.isEmpty(buiId)) {
					Intent intent = new Intent(this, PayActivity.class);
					intent.putExtra("set_to_pay", buiId);
					startActivity(intent);
					finish();
				}
				break;
			case R.id.tv_look_coupon:
				startActivity(new Intent(this, MyCouponActivity.class));
				finish();
				break;
		}
	}
}
