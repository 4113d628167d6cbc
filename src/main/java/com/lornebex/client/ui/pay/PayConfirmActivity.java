/*
 * Confirms a bill that arrives in the intent as pay_indent_detail. It shows the shop, the amount
 * and the optional privilege text, and lists the payment ways. submitPayment sends a
 * perpay_payment request for the chosen way. The overrides onPayWaysLoaded, onPayResult and
 * onPayFailed update the list or report the outcome. On success the screen opens
 * PaySuccessActivity, returns RESULT_OK and closes.
 */
package com.lornebex.client.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BasePayActivity;
import com.lornebex.client.bean.PayIndentBillBean;
import com.lornebex.client.bean.PayResultBean;
import com.lornebex.client.bean.PayWayBean;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付确认页面
 */
public class PayConfirmActivity extends BasePayActivity {

	private TextView shopNameView;
	private TextView payMoneyView;
	private TextView privilegeView;

	private PayIndentBillBean bill;
	ArrayList<PayWayBean> payWays;
	private PayWayAdapter wayAdapter;
	ListView wayList;

	/**
	 * Requires bill to be set; onCreate calls this only when the intent carried a bill. The
	 * privilege line is hidden when empty and focused when shown.
	 */
	private void initViews() {
		this.setTitle(R.string.pay_indent_title);
		this.shopNameView = (TextView) this.findViewById(R.id.tv_shop_name);
		this.payMoneyView = (TextView) this.findViewById(R.id.pay_money);
		this.privilegeView = (TextView) this.findViewById(R.id.tv_seven_privilege);
		this.wayList = (ListView) this.findViewById(R.id.lv_pay_way);

		this.payMoneyView.setText(String.format(this.getResources().getString(R.string.cash_coupons_money), String.valueOf(bill.getMoney())));
		if (!TextUtils.isEmpty(bill.getPrivilege())) {
			this.privilegeView.setVisibility(View.VISIBLE);
			this.privilegeView.setText(bill.getPrivilege());
			this.privilegeView.requestFocus();
		} else
			this.privilegeView.setVisibility(View.GONE);
		this.shopNameView.setText(bill.getShopName());

		// payWays may still be null here; onPayWaysLoaded supplies the list later, and only when
		// it is non-empty.
		this.wayAdapter = new PayWayAdapter(this, this.payWays);
		this.wayList.setAdapter(this.wayAdapter);
		this.wayList.setOnItemClickListener(new PayConfirmItemClickListener(this));
	}

	/**
	 * Sends the chosen way code with the bill's pp_num; the reply comes back to onRequestSuccess
	 * under perpay_payment.
	 */
	final void submitPayment(String payCode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pay_code", payCode);
		params.put("pp_num", bill.getPpNum());
		this.requestData("perpay_payment", params, true);
	}

	@Override
	public void onPayResult(String payCode, PayResultBean result) {
		Intent intent = new Intent(this, PaySuccessActivity.class);
		intent.putExtra("pay_coupon_money", bill.getCouponMoney());
		intent.putExtra("pay_former_money", bill.getFormerMoney());
		intent.putExtra("is_reward", bill.getIsreward());
		intent.putExtra("bui_name", bill.getShopName());
		intent.putExtra("pay_time", bill.getPayTime());
		// pay_pay makes PaySuccessActivity take its paid-order branch, which sends the order_num
		// and pay_code below back in a pay_return request.
		intent.putExtra("pay", "pay_pay");
		intent.putExtra("send_coupon_money", bill.getSendCouponMoney());
		intent.putExtra("number", bill.getsNumber());
		intent.putExtra("is_value", bill.getIsValue()); // 是否抵用券
		intent.putExtra("pay_code", payCode);
		intent.putExtra("order_num", bill.getPpNum());
		this.startActivity(intent);
		this.setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onRequestSuccess(String api, String message) {
		// The way list is re-enabled before the reply is handled so another way can be picked.
		// Replies from other APIs go to the base handler.
		if (api.equals("perpay_payment")) {
			this.wayList.setEnabled(true);
			this.handlePayResponse(message, api);
		} else {
			super.onRequestSuccess(api, message);
		}
	}

	@Override
	public void onPayWaysLoaded(ArrayList<PayWayBean> payWays) {
		// A null or empty list hides the way list instead of showing it empty.
		if (payWays != null && payWays.size() > 0) {
			this.payWays = payWays;
			this.wayAdapter.setPayWays(this.payWays);
			this.wayAdapter.notifyDataSetChanged();
			this.wayList.setVisibility(View.VISIBLE);
		} else
			this.wayList.setVisibility(View.GONE);
	}

	@Override
	public void onRetryRequests(Collection<String> loadedApis) {
		super.onRetryRequests(loadedApis);
		this.wayList.setEnabled(true);
	}

	@Override
	public void onPayFailed(String type, PayResultBean result) {
		// alipay shows the returned text only when it is non-null, and weixin and unionpay show a
		// generic unfinished message. alipay with a null text, or any other type, shows nothing.
		if (type.equals("alipay") && result.getsResult() != null)
			ToastUtil.show(this, result.getsResult());
		else if (type.equals("weixin") || type.equals("unionpay"))
			ToastUtil.show(this, R.string.pay_unfinished);
	}

	@Override
	public void onRequestFailed(String api, String message) {
		// Hides loading and re-enables the list without calling the base failure handler.
		this.loadingHelper.hide();
		this.wayList.setEnabled(true);
		ToastUtil.show(this, message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_confirm);

		this.bill = (PayIndentBillBean) this.getIntent()
				.getSerializableExtra("pay_indent_detail");
		if (bill == null)
			ToastUtil.show(this, R.string.operation_fail);
		else {
			initViews();
		}
	}
}
