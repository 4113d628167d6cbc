/*
 * Confirms and pays for the purchase of a stored-value coupon. onCreate reads bui_id, sc_id and
 * bui_name, and initViews sends puser_stored with sc_id. parsePaymentList turns that reply into
 * the order number and the amounts shown. submitOrder sends order_payment with that order number
 * and the chosen pay code, and the reply goes to handlePayResponse. onPayResult then opens the
 * success screen with the same merchant and amounts.
 */
package com.lornebex.client.ui.svcoupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BasePayActivity;
import com.lornebex.client.bean.PayResultBean;
import com.lornebex.client.bean.PayWayBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.pay.PayWayAdapter;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueCouponBuyConfirmActivity extends BasePayActivity {

	ListView payWayList;
	private PayWayAdapter payWayAdapter;
	ArrayList<PayWayBean> payWays;
	/**
	 * orderNum stays null until the puser_stored reply arrives, and submitOrder sends no payment
	 * without it.
	 */
	private String scId, buiId, buiName, orderNum;
	private double faceMoney, money;
	private TextView shopNameView, faceMoneyView, moneyView;

	private void initViews() {
		setTitle(R.string.coupon_value_buy);
		shopNameView = (TextView) findViewById(R.id.tv_shop_name);
		faceMoneyView = (TextView) findViewById(R.id.tv_face_money);
		moneyView = (TextView) findViewById(R.id.tv_money);
		shopNameView.setText(buiName);
		payWayList = (ListView) findViewById(R.id.lv_pay_way);
		payWayAdapter = new PayWayAdapter(this, payWays);
		payWayList.setAdapter(payWayAdapter);
		payWayList.setOnItemClickListener(new PayWayClickListener(this));
		// The purchase record request is sent as soon as the views exist; its reply supplies
		// orderNum.
		reportPayLog();
	}

	private void reportPayLog() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sc_id", scId);
		requestData("puser_stored", params, false);
	}

	private void parsePaymentList(String jsonString) {
		try {
			JSONObject object = new JSONObject(jsonString);
			// getJSONObject throws if puser_stored is missing, and the catch leaves orderNum and
			// the amounts as they were.
			object = object.getJSONObject("puser_stored");
			orderNum = object.optString("psc_num");
			// Absent amounts default to 0.
			money = object.optDouble("pp_money", 0);
			faceMoney = object.optDouble("psc_face_money", 0);
			moneyView.setText(getString(R.string.cny_sum, money));
			// A whole face value uses the integer text, so 50.0 shows as 50; 49.5 fails the cast
			// check and uses the currency text.
			if (faceMoney == ((int) faceMoney)) {
				faceMoneyView.setText(getString(R.string.lottery_bingo_text,
						(int) faceMoney));
			} else {
				faceMoneyView.setText(getString(R.string.cny_sum, faceMoney));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void submitOrder(String payCode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_num", orderNum);
		params.put("pay_code", payCode);
		// With no order number, no request is sent and only a toast appears.
		if (orderNum != null && orderNum.length() > 0) {
			requestData("order_payment", params, true);
		} else {
			ToastUtil.show(this, "生成支付订单失败");
		}
	}

	@Override
	public void onPayResult(String instance, PayResultBean result) {
		// RESULT_OK goes to the caller before the success screen starts, and this screen then
		// finishes.
		setResult(RESULT_OK);
		AppState.needRefresh = true;
		Intent intent = new Intent(this, ValueCouponBuySuccessActivity.class);
		intent.putExtra("bui_id", buiId);
		intent.putExtra("bui_name", buiName);
		intent.putExtra("face_money", faceMoney);
		intent.putExtra("money", money);
		startActivity(intent);
		finish();
	}

	@Override
	public void onRequestSuccess(String api, String data) {
		super.onRequestSuccess(api, data);
		// The pay-way list is re-enabled after every successful reply, whichever API it came from.
		payWayList.setEnabled(true);
		if ("order_payment".equals(api)) {
			handlePayResponse(data, api);
		} else if ("puser_stored".equals(api)) {
			parsePaymentList(data);
		}

	}

	@Override
	public void onPayWaysLoaded(ArrayList<PayWayBean> payWaysInDB) {
		// An empty list hides the pay-way list and keeps the previous payWays.
		if (payWaysInDB.size() > 0) {
			payWays = payWaysInDB;
			payWayAdapter.setPayWays(payWaysInDB);
			payWayList.setVisibility(View.VISIBLE);
			payWayAdapter.notifyDataSetChanged();
		} else {
			payWayList.setVisibility(View.GONE);
		}

	}

	@Override
	public void onRetryRequests(Collection<String> changedKeys) {
		if (changedKeys.contains("puser_stored")) {

		}
		// The base retry handling runs first, then the pay-way list is re-enabled.
		super.onRetryRequests(changedKeys);
		payWayList.setEnabled(true);
	}

	@Override
	public void onPayFailed(String gatewayId, PayResultBean result) {
		// One gateway shows its own result text when it has one, and two others show a generic
		// unfinished message. Any other gateway id, or the first gateway without text, shows
		// nothing.
		if (gatewayId.equals("alipay") && result.getsResult() != null) {
			ToastUtil.show(ValueCouponBuyConfirmActivity.this,
					result.getsResult());
		} else if (gatewayId.equals("weixin")
				|| gatewayId.equals("unionpay")) {
			ToastUtil.show(ValueCouponBuyConfirmActivity.this,
					R.string.pay_unfinished);
		}
	}

	@Override
	public void onRequestFailed(String api, String hint) {
		// Unlike the success path, the base class is not called here; this method hides the
		// loading indicator itself and re-enables the list.
		loadingHelper.dismiss();
		payWayList.setEnabled(true);
		ToastUtil.show(ValueCouponBuyConfirmActivity.this, hint);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_value_coupon);
		if (getIntent() == null) {
			finish();
		} else {
			buiId = getIntent().getStringExtra("bui_id");
			scId = getIntent().getStringExtra("sc_id");
			buiName = getIntent().getStringExtra("bui_name");
		}
		initViews();
	}
}
