/*
 * Hosts the two payment steps in R.id.frag. PayIndentBillFragment is shown for a bui_id, then
 * PayConfirmFragment for a bill, each swapped in with replace. Payment callbacks and external
 * activity results are forwarded to the confirm fragment when one exists. When the activity is
 * recreated, it keeps whichever fragment the manager restored instead of adding a new one.
 */
package com.lornebex.client.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseFragmentActivity;
import com.lornebex.client.base.PayCallback;
import com.lornebex.client.bean.PayIndentBillBean;
import com.lornebex.client.bean.PayResultBean;
import com.lornebex.client.bean.PayWayBean;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;

public class PayIndentFragmentActivity extends BaseFragmentActivity implements PayCallback {

	private PayIndentBillFragment payWayFragment;
	private PayConfirmFragment confirmFragment;
	private String buiId;
	
	@Override
	protected Fragment createFragment() {
		return payWayFragment;
	}
	
	public void showConfirmFragment(PayIndentBillBean bill) {
		// A null bill is ignored. If commit runs after state is saved it throws
		// IllegalStateException, which is only printed, and the screen stays as it was.
		if (bill == null) return;
		confirmFragment = PayConfirmFragment.newInstance(bill);
		try {
			fragmentManager
					.beginTransaction()
					.replace(R.id.frag, confirmFragment)
					.commit();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} 
	}
	
	public void showPayWayFragment(String buiId) {
		if (TextUtils.isEmpty(buiId)) return;
				payWayFragment = PayIndentBillFragment.newInstance(buiId);
		try {
			fragmentManager
					.beginTransaction()
					.replace(R.id.frag,payWayFragment).commit();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} 
	}

	@Override
	public void onPayResult(String api, PayResultBean result) {
		// Without a confirm fragment, the success is only shown as a toast.
		if (confirmFragment != null)
			confirmFragment.onPayResult(api, result);
		else
			ToastUtil.show(this, R.string.pay_success);
	}

	@Override
	public void onPayWaysLoaded(ArrayList<PayWayBean> payWays) {
		
	}

	@Override
	public void onPayFailed(String api, PayResultBean result) {
		if (confirmFragment != null)
			confirmFragment.onPayFailed(api, result);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that carry no data are dropped, including those for request code 123.
		if (data == null) return;
		if (requestCode == 123) {
			payWayFragment.onActivityResult(requestCode, resultCode, data);
		} else if (data.hasExtra("pay_result")) {
			PayResultBean result = new PayResultBean();
			String sresult = data.getExtras().getString("pay_result");
			result.setsCode(sresult);
			if (sresult.equalsIgnoreCase("success")) { // 支付成功
				this.onPayResult("unionpay", result);
			} else if (sresult.equalsIgnoreCase("fail")) { // 支付失败
				this.onPayFailed("unionpay", result);
			} else if (sresult.equalsIgnoreCase("cancel")) { // 用户取消了支付
				this.onPayFailed("unionpay", result);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null && getIntent().hasExtra("bui_id")) {
			buiId = getIntent().getStringExtra("bui_id");
			// Only a recreated activity looks for a restored fragment; a fresh start always shows
			// the bill fragment.
			Fragment current = savedInstanceState == null ? null : fragmentManager.findFragmentById(R.id.frag);
			if (current instanceof PayConfirmFragment) {
				confirmFragment = (PayConfirmFragment) current;
			} else if (current instanceof PayIndentBillFragment) {
				payWayFragment = (PayIndentBillFragment) current;
			} else {
				showPayWayFragment(buiId);
			}
			setTitle(R.string.pay_indent_title);
		} else {
			// Without bui_id no fragment is added and only an error toast appears.
			ToastUtil.show(this.getApplication(), R.string.operation_fail);
		} 
	}

}
