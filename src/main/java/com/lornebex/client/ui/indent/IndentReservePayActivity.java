/*
 * Lets the user pay the deposit for a reservation passed as the ofm extra. initViews shows the
 * shop and amount and attaches a pay-way list that onPayWaysLoaded fills. A list click goes
 * through PayWayClickListener, and submitPayment posts indent_payment, whose reply goes to the
 * base class's handlePayResponse. onPayResult and onPayFailed then open the success or fail screen
 * and close this one.
 */
package com.lornebex.client.ui.indent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BasePayActivity;
import com.lornebex.client.bean.PayResultBean;
import com.lornebex.client.bean.PayWayBean;
import com.lornebex.client.dbbean.OrderFormModel;
import com.lornebex.client.ui.pay.PayWayAdapter;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 订座交预定款页面
 * 
 */
public class IndentReservePayActivity extends BasePayActivity {

	// Control
	private TextView shopNameText;
	private TextView payMoneyText;

	private OrderFormModel orderForm;
	ListView payWayList;
	ArrayList<PayWayBean> payWays;
	
	private PayWayAdapter payWayAdapter;

	private void initViews() {
		setTitle(R.string.pay_deposit);
		shopNameText = (TextView) findViewById(R.id.tv_shop_name);
		payMoneyText = (TextView) findViewById(R.id.pay_money);
		shopNameText.setText(orderForm.getName());
		// An empty seat is replaced with the nothing text before the model is passed on to the
		// result screens.
		if (orderForm.getSeatDesc() == null || orderForm.getSeatDesc().equals("")) {
			orderForm.setSeatDesc(getApplication().getString(R.string.nothing));
		}
		payMoneyText.setText(orderForm.getMoney());

		payWayList = (ListView) this.findViewById(R.id.lv_pay_way);
		// payWays is assigned only in onPayWaysLoaded, which also hands the list to the adapter.
		payWayAdapter = new PayWayAdapter(this, payWays);
		payWayList.setAdapter(payWayAdapter);
		payWayList.setOnItemClickListener(new PayWayClickListener(this));

	}

	/**
	 * Sends the chosen pay code with the reservation. The reply arrives in onRequestSuccess and goes
	 * to handlePayResponse.
	 */
	final void submitPayment(String code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", orderForm.getBuiID());
		params.put("pay_code", code);
		params.put("in_num", orderForm.getInNum());
		requestData("indent_payment", params, true);
	}

	// 支付成功跳转提示界面
	@Override
	public void onPayResult(String payCode, PayResultBean result) {
		// Only these three codes count; any other code leaves the screen open with no result set.
		if(payCode.equals("alipay") || payCode.equals("weixin") || payCode.equals("unionpay")){
			ToastUtil.show(IndentReservePayActivity.this, R.string.pay_successd);
			Intent intent = new Intent(IndentReservePayActivity.this, ReservePaySuccessActivity.class);
			// The first-order time comes from the payment result's key values and travels to the
			// success screen inside the model.
			orderForm.setFristTime((String) result.getKeyValue().get("in_first_time"));
			intent.putExtra("ofm", orderForm);
			startActivity(intent);
			// RESULT_OK makes DingActivity, which started this screen with request code 2, close
			// as well.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onRequestSuccess(String action, String data) {
		super.onRequestSuccess(action, data);
		if (action.equals("indent_payment")) {
			// The list is enabled again when an indent_payment reply or a retry arrives, so
			// another pay way can be picked.
			payWayList.setEnabled(true);
			handlePayResponse(data, action);
		}

	}

	@Override
	public void onPayWaysLoaded(ArrayList<PayWayBean> payWays) {
		// An empty list hides the pay-way view and keeps the previous payWays.
		if (payWays.size() > 0) {
			this.payWays = payWays;
			payWayAdapter.setPayWays(payWays);
			payWayList.setVisibility(View.VISIBLE);
			payWayAdapter.notifyDataSetChanged();
		} else {
			payWayList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> data) {
		super.onRetryRequests(data);
		payWayList.setEnabled(true);
	}

	@Override
	public void onPayFailed(String payCode, PayResultBean result) {
		if (payCode.equals("alipay") && result.getsResult() != null) {
			ToastUtil.show(IndentReservePayActivity.this, result.getsResult());
		}else if ( payCode.equals("weixin") || payCode.equals("unionpay")) {
			ToastUtil.show(IndentReservePayActivity.this, R.string.pay_unfinished);
		}
		// Every failure, whatever the code, opens the fail screen and finishes without setting a
		// result, so DingActivity stays open.
		Intent intent = new Intent(IndentReservePayActivity.this, ReservePayFailActivity.class);
		intent.putExtra("ofm", orderForm);
		startActivity(intent);
		finish();
	}

	@Override
	public void onRequestFailed(String action, String data) {
		loadingHelper.dismiss();
		payWayList.setEnabled(true);
		ToastUtil.show(IndentReservePayActivity.this, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_confirm);
		// Without ofm only a toast appears; initViews is skipped, so the list and adapter stay
		// unset.
		if (getIntent() != null && getIntent().hasExtra("ofm")) {
			orderForm = (OrderFormModel) getIntent().getSerializableExtra("ofm");
			initViews();
		} else {
			ToastUtil.show(IndentReservePayActivity.this, R.string.operation_fail);
		}
	}
}
