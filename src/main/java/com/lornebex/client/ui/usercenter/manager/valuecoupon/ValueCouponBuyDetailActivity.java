/*
 * Shows the details of one stored-value coupon purchase. onCreate reads the coupon number from the
 * psc_num extra, binds the views and requests puser_stored_buser_info with that number. The
 * success callback parses the returned JSON and fills the texts, and a retry sends the same
 * request again.
 */
package com.lornebex.client.ui.usercenter.manager.valuecoupon;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;

import java.util.Collection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueCouponBuyDetailActivity extends BaseActivity {

	private TextView titleTv;
	private TextView timeTv;
	private TextView moneyTv;
	private TextView discountTv;
	private TextView countMoneyTv;
	private TextView payMethodTv;
	private TextView ownerTv;
	private TextView orderNoTv;

	private String pscNum;

	@Override
	public void onRequestSuccess(String requestKey, String errorMsg) {

		try {
			// Despite its name, the second parameter carries the response body; its nested
			// puser_stored_buser_info object holds the fields, and if that object is missing every
			// view is left untouched.
			JSONObject couponInfo = new JSONObject(errorMsg);

			JSONObject info = couponInfo.optJSONObject("puser_stored_buser_info");

			if (info != null) {
				// A missing field shows as an empty string instead of failing the whole fill.
				titleTv.setText(info.optString("psc_title", ""));
				timeTv.setText(info.optString("psc_first_time", ""));
				moneyTv.setText(info.optString("psc_money", ""));
				discountTv.setText(info.optString("psc_settle_dis", ""));
				countMoneyTv.setText(info.optString("psc_dis_money", ""));
				ownerTv.setText(info.optString("pus_phone", ""));
				orderNoTv.setText(info.optString("psc_num", ""));
				
				String payMethodStr = info.optString("pay_type_alert", "");
				// Known pay-type codes map to fixed Chinese labels; any other code, including an
				// empty one, is shown exactly as received.
				if(payMethodStr.equals("account")) {
					payMethodTv.setText("账户");
				} else if(payMethodStr.equals("alipay")) {
					payMethodTv.setText("支付宝");
				} else if(payMethodStr.equals("cod")) {
					payMethodTv.setText("货到付款");
				} else if(payMethodStr.equals("weixin")) {
					payMethodTv.setText("微信");
				} else if(payMethodStr.equals("unionpay")) {
					payMethodTv.setText("银联");
				} else {
					payMethodTv.setText(payMethodStr);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRetryRequests(Collection<String> keyList) {
		requestCouponInfo();
	}

	@Override
	public void onRequestFailed(String requestKey, String errorMsg) {
	}
	
	private void requestCouponInfo() {
		HashMap<String, String> params = new HashMap<String, String>();

		// A missing extra is sent as an empty string rather than null.
		params.put("psc_num", pscNum == null ? "" : pscNum);
		requestData("puser_stored_buser_info", params);
	}
	
	private void initViews() {

		setTitle(R.string.value_coupon_buytitle);

		titleTv = (TextView) findViewById(R.id.tv_value_coupon_title);
		timeTv = (TextView) findViewById(R.id.tv_value_coupon_time);
		moneyTv = (TextView) findViewById(R.id.tv_value_coupon_money);
		discountTv = (TextView) findViewById(R.id.tv_value_coupon_discount);
		countMoneyTv = (TextView) findViewById(R.id.tv_value_coupon_countmoney);
		ownerTv = (TextView) findViewById(R.id.tv_value_coupon_owner);
		payMethodTv = (TextView) findViewById(R.id.tv_value_coupon_paymethod);
		orderNoTv = (TextView) findViewById(R.id.tv_value_coupon_orderno);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.value_coupon_buy_detail);
		
		Intent i = getIntent();
		pscNum = i.getStringExtra("psc_num");

		// The views are bound before the request is issued, so the fields are set before any
		// response is handled.
		initViews();
		requestCouponInfo();

	}

}
