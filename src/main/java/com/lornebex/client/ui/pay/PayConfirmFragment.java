/*
 * Fragment form of the payment confirmation, hosted by PayIndentFragmentActivity. newInstance
 * stores the bill in the arguments, and onCreate reads it back and caches the host.
 * onActivityCreated then sets the body layout before initTitleBar looks up and fills the views.
 * submitPayment sends perpay_payment, and its reply goes to handlePayOrder; the host also forwards
 * pay results here. A result opens PaySuccessActivity and finishes the host with RESULT_OK.
 */
package com.lornebex.client.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BasePayFragment;
import com.lornebex.client.base.UmengPageTrackable;
import com.lornebex.client.bean.PayIndentBillBean;
import com.lornebex.client.bean.PayResultBean;
import com.lornebex.client.bean.PayWayBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付确认页面
 */
public class PayConfirmFragment extends BasePayFragment implements UmengPageTrackable{

	private TextView shopNameView;
	private TextView payMoneyView;
	private TextView privilegeView;
	private PayIndentBillBean bill;
	private PayIndentFragmentActivity hostActivity;
	ArrayList<PayWayBean> payWays;
	private PayWayAdapter wayAdapter;
	ListView wayList;
	private final int noCode=-1;
	/**
	 * The bill goes into the arguments so it is still there when the system recreates the
	 * fragment, since arguments are kept across recreation.
	 */
	public static PayConfirmFragment newInstance(PayIndentBillBean bean) {
		PayConfirmFragment fragment = new PayConfirmFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("pay_indent_detail", bean);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Must run after setBodyLayout, since the views come from that layout, and after onCreate has
	 * set bill and hostActivity.
	 */
	private void initTitleBar() {
		shopNameView = (TextView) this.findView(R.id.tv_shop_name);
		payMoneyView = (TextView) this.findView(R.id.pay_money);
		privilegeView = (TextView) this.findView(R.id.tv_seven_privilege);
		wayList = (ListView) this.findView(R.id.lv_pay_way);

		this.payMoneyView.setText(String.format(hostActivity.getResources().getString(R.string.cash_coupons_money), String.valueOf(bill.getMoney())));
		if (!TextUtils.isEmpty(bill.getPrivilege())) {
			this.privilegeView.setVisibility(View.VISIBLE);
			this.privilegeView.setText(bill.getPrivilege());
			this.privilegeView.requestFocus();
		} else
			this.privilegeView.setVisibility(View.GONE);
		this.shopNameView.setText(bill.getShopName());

		this.wayAdapter = new PayWayAdapter(hostActivity, this.payWays);
		this.wayList.setAdapter(this.wayAdapter);
		this.wayList.setOnItemClickListener(new PayWayItemClickListener(this));
	}

	/**
	 * Same request as in PayConfirmActivity, sent through the fragment's request helper.
	 */
	final void submitPayment(String payCode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pay_code", payCode);
		params.put("pp_num", bill.getPpNum());
		this.request("perpay_payment", params, true);
	}

	/**
	 * Unlike PayConfirmActivity, no pay_code or order_num extras are added. PaySuccessActivity
	 * therefore reads null for both, and its pay_return request carries neither key.
	 */
	@Override
	public void onPayResult(String payCode, PayResultBean result) {
		Intent intent = new Intent(hostActivity, PaySuccessActivity.class);
		intent.putExtra("pay_coupon_money", bill.getCouponMoney());
		intent.putExtra("pay_former_money", bill.getFormerMoney());
		intent.putExtra("is_reward", bill.getIsreward());
		intent.putExtra("bui_name", bill.getShopName());
		intent.putExtra("pay_time", bill.getPayTime());
		intent.putExtra("pay", "pay_pay");
		intent.putExtra("send_coupon_money", bill.getSendCouponMoney());
		intent.putExtra("number", bill.getsNumber());
		intent.putExtra("is_value", bill.getIsValue());
		hostActivity.startActivity(intent);
		AppState.needRefresh = true;
		hostActivity.setResult(Activity.RESULT_OK);
		hostActivity.finish();
	}

	@Override
	public void onRequestSuccess(String api, String message) {
		// The list is re-enabled first so the user can pick again; replies from other APIs fall
		// through to the base handler.
		if (api.equals("perpay_payment")) {
			this.wayList.setEnabled(true);
			this.handlePayOrder(message, api);
		} else {
			super.onRequestSuccess(api, message);
		}
	}

	@Override
	public void onPayWaysLoaded(ArrayList<PayWayBean> payWays) {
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

	/**
	 * No title bar is drawn here; the host activity sets the title itself.
	 */
	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	public void onPayFailed(String type, PayResultBean result) {
		if (type.equals("alipay") && result.getsResult() != null)
			ToastUtil.show(hostActivity, result.getsResult());
		else if (type.equals("weixin") || type.equals("unionpay"))
			ToastUtil.show(hostActivity, R.string.pay_unfinished);
	}

	@Override
	public void onRequestFailed(String api, String message) {
		// Hides progress and re-enables the list so the user can try again; the base failure
		// handler is not called.
		progress.hide();
		this.wayList.setEnabled(true);
		ToastUtil.show(hostActivity, message);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setBodyLayout(R.layout.pay_confirm);
		initTitleBar();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The host must be a PayIndentFragmentActivity, or this cast throws ClassCastException.
		hostActivity=(PayIndentFragmentActivity) this.getActivity();
		bill = (PayIndentBillBean) this.getArguments().getSerializable("pay_indent_detail");
		if (bill == null)
			ToastUtil.show(hostActivity, R.string.operation_fail);
		else {
			super.onCreate(savedInstanceState);
			
		}
	}

}
