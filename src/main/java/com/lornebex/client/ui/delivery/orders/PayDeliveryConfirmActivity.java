/*
 * Confirms and pays for a delivery order through an online pay way. onCreate reads the
 * DeliveryBean extra, and setupViews shows the shop, the total and any privilege note, then sets
 * up the pay-way list. onPayWaysLoaded fills that list. submitPayment sends an "order_payment"
 * request with the order number and pay code, and onRequestSuccess passes the reply to
 * handlePayResponse. onPayResult and onPayFailed then react according to the pay tag. The pay-way
 * list is enabled again after every reply, retry or failure.
 */
package com.lornebex.client.ui.delivery.orders;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BasePayActivity;
import com.lornebex.client.bean.DeliveryBean;
import com.lornebex.client.bean.PayResultBean;
import com.lornebex.client.bean.PayWayBean;
import com.lornebex.client.ui.pay.PayWayAdapter;
import com.lornebex.client.ui.pay.PaySuccessActivity;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PayDeliveryConfirmActivity extends BasePayActivity {

	private DeliveryBean delivery;
	private String orderNum;
	private TextView shopNameText;
	private TextView payMoneyText;
	private LinearLayout payWayLayout;
	ListView payWayList;
	ArrayList<PayWayBean> payWays;
	private PayWayAdapter payWayAdapter;
	TextView privilegeText;

	private void setupViews() {
		payWayLayout = (LinearLayout) findViewById(R.id.ll_pay_way);
		payWayList = (ListView) findViewById(R.id.lv_pay_way);
		shopNameText = (TextView) findViewById(R.id.tv_shop_name);
		payMoneyText = (TextView) findViewById(R.id.pay_money);
		privilegeText = (TextView) findViewById(R.id.tv_seven_privilege);
		
		payWayLayout.setVisibility(View.VISIBLE);
		payWayAdapter = new PayWayAdapter(this, payWays);
		payWayList.setAdapter(payWayAdapter);

		// Without a delivery bean, orderNum stays null, so submitPayment only shows a toast.
		if(delivery != null){
			shopNameText.setText(delivery.getBui_name());
			payMoneyText.setText(getResources().getString(R.string.cny_sum,delivery.getTo_total() ));
			orderNum = delivery.getTo_num();
			
			if(TextUtils.isEmpty(delivery.getPrivilege())){
				privilegeText.setVisibility(View.GONE);
			}else{
				privilegeText.setText(delivery.getPrivilege());
				privilegeText.setVisibility(View.VISIBLE);
				// Posted with a 500 ms delay on a Handler of the current thread, so it runs after
				// setup has returned.
				new Handler().postDelayed(new PayFocusRunnable(this), 500);
			}
		}
		
		payWayLayout.setVisibility(View.VISIBLE);
		// payWays is null here unless onPayWaysLoaded has already run; the list is filled later
		// through setPayWays.
		payWayAdapter = new PayWayAdapter(this, payWays);
		payWayList.setAdapter(payWayAdapter);
		payWayList.setOnItemClickListener(new PayWayItemClickListener(this));

	}

	/**
	 * The order number comes from the delivery bean in setupViews. If it is null or empty, a toast
	 * is shown instead of sending a request.
	 */
	final void submitPayment(String payCode) {Map<String, String> map;
		map = new HashMap<String, String>();
		map.put("order_num", orderNum);
		map.put("pay_code", payCode);
		if (orderNum != null && orderNum.length() > 0) {
			requestData("order_payment", map, true);
		} else
			ToastUtil.showToast(PayDeliveryConfirmActivity.this, "生成支付订单失败");
	}

	// 处理支付成功
	@Override
	public void onPayResult(String tag, PayResultBean bean) {
		// Only these three tags lead to the success screen; any other tag is ignored.
		if (tag.equals("alipay") ||tag.equals("weixin") 
				|| tag.equals("unionpay")) {
			Intent intent = new Intent(this, PaySuccessActivity.class);
			intent.putExtra("pay_coupon_money", delivery.getCouponMoney());
			intent.putExtra("pay_former_money", delivery.getTo_actual_money());
			intent.putExtra("is_reward", delivery.getIsreward());
			intent.putExtra("bui_name", delivery.getBui_name());
			// pay_time falls back to an empty string when the result lacks order_first_time.
			intent.putExtra("pay_time",bean.getKeyValue().containsKey("order_first_time")?(String) bean.getKeyValue().get("order_first_time"):"");
			intent.putExtra("pay", "pay_delivery");
			// The result is set before finish, so the starting activity receives RESULT_OK.
			setResult(RESULT_OK);
			startActivity(intent);
			finish();
		}
	}

	// 处理支付失败
	@Override
	public void onRequestSuccess(String tag, String json) {
		super.onRequestSuccess(tag, json);
		payWayList.setEnabled(true);
		// Only "order_payment" replies reach handlePayResponse; all other tags are handled by the
		// superclass alone.
		if ("order_payment".equals(tag)) {
			handlePayResponse(json, tag);
		}
	}

	// 获取支付方式
	@Override
	public void onPayWaysLoaded(ArrayList<PayWayBean> payWays) {
		// An empty result hides the list and keeps the previous payWays.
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
	public void onRetryRequests(Collection<String> jsonList) {
		super.onRetryRequests(jsonList);
		payWayList.setEnabled(true);
	}

	// 取消支付
	@Override
	public void onPayFailed(String tag, PayResultBean bean) {
		// An alipay failure with no message shows nothing; weixin and unionpay failures show
		// pay_unfinished.
		if (tag.equals("alipay") && bean.getsResult() != null) {
			ToastUtil.showToast(this, bean.getsResult());
		} else if (tag.equals("weixin") ||tag.equals("unionpay")) {
			ToastUtil.show(this, R.string.pay_unfinished);
		}
	}

	@Override
	public void onRequestFailed(String tag, String json) {
		// The loading indicator is closed first, then the failure text is shown as a toast.
		loadingHelper.dismiss();
		payWayList.setEnabled(true);
		ToastUtil.showToast(this, json);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_confirm);
		setTitle(R.string.pay_comfirm);
		// Without a "delivery" extra, delivery stays null.
		if(getIntent() != null && getIntent().hasExtra("delivery")){
			delivery = (DeliveryBean) getIntent().getSerializableExtra("delivery");
		}
		setupViews();
	}
}
