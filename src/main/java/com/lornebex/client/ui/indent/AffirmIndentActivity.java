/*
 * Shows an order passed in the intent for confirmation, fetches the available payment methods from
 * the server and lets the user pick one before paying. onCreate reads the order, binds its fields
 * to the views and then requests "get_payment_list". The response is turned into one inflated row
 * per method, each with a radio button, and onClick keeps exactly one of them checked. sendPayReq
 * posts the checked method's code as "indent_payment"; when the reply names "alipay", the returned
 * code is handed to an AlipayPayTask on RequestManager.executor.
 */
package com.lornebex.client.ui.indent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.PaymentTypeBean;
import com.lornebex.client.dbbean.OrderFormModel;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单确认页面
 * */
public class AffirmIndentActivity extends BaseActivity implements
		View.OnClickListener {

	Handler alipayHandler = new AlipayResultHandler(this);

	private TextView merchantNameView, peopleNumView, dateView, moneyView;
	
	OrderFormModel order;
	
	/**
	 * Rows inflated from the last payment list, in server order; onClick and sendPayReq walk this
	 * list to find the checked radio button.
	 */
	private List<RelativeLayout> paymentItems;

	private LayoutInflater inflater;

	private LinearLayout paymentContainer, blockLayout;

	Button sureButton;

	/**
	 * Full width and 1 pixel high; given only to dividers that sit between two rows.
	 */
	private LinearLayout.LayoutParams dividerParams;

	/**
	 * Each bean becomes a row followed by a divider, and the row's radio button carries the bean's
	 * code as its tag so sendPayReq can read it back.
	 */
	private void addPaymentItems(List<PaymentTypeBean> paymentItem) {
		for (int i = 0; i < paymentItem.size(); i++) {
			PaymentTypeBean bean = paymentItem.get(i);
			RelativeLayout item = (RelativeLayout) inflater.inflate(
					R.layout.payment_item, null, false);
			paymentItems.add(item);
			TextView payDesc = (TextView) item
					.findViewById(R.id.tv_payment_desc);
			TextView payTitle = (TextView) item
					.findViewById(R.id.tv_payment_title);
			RadioButton payType = (RadioButton) item
					.findViewById(R.id.rb_payment_pay);
			payType.setTag(bean.getCode());
			payDesc.setText(bean.getDesc());
			payTitle.setText(bean.getTitle());
			item.setOnClickListener(this);
			paymentContainer.addView(item);
			View divider = new View(this);
			divider.setBackgroundColor(getResources().getColor(R.color.divider));
			// For n items, dividers 0 to n-2 get the 1-pixel params; the divider after the last
			// row is added without them.
			if (i < paymentItem.size() - 1) {
				divider.setLayoutParams(dividerParams);
			}
			paymentContainer.addView(divider);
			// The first method starts checked, so a non-empty list always leaves sendPayReq with a
			// code to send.
			if (i == 0) {
				payType.setChecked(true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.affirm_indent);
		// When the intent carries no order the page closes before any view is bound or request
		// sent. initViews must run before requestPaymentList because it creates
		// paymentItems and the container that the list response fills.
		if (!parseIntent()) {
			finish();
		} else {
			initViews();
			requestPaymentList();
		}
	}

	private void initViews() {
		setTitle(R.string.affirm_indent);
		merchantNameView = (TextView) findViewById(R.id.tv_affirm_mer_name);
		peopleNumView = (TextView) findViewById(R.id.tv_affirm_people_num);
		dateView = (TextView) findViewById(R.id.tv_affirm_data);
		moneyView = (TextView) findViewById(R.id.tv_affirm_money);
		sureButton = (Button) findViewById(R.id.btn_affirm_sure);
		blockLayout = (LinearLayout)findViewById(R.id.ll_affirm_block);

		merchantNameView.setText(order.getName());
		peopleNumView.setText(order.getPnum() + getApplication().getString(R.string.person_title));
		moneyView.setText(getApplication().getString(R.string.payment_amount) + order.getMoney());
		dateView.setText(order.getTimeDesc());
		
		paymentItems = new ArrayList<RelativeLayout>();
		paymentContainer = (LinearLayout) findViewById(R.id.ll_affirm_payment);
		dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
	}

	private void submitPaymentCode(String paymentCode) {
		// The code from the "indent_payment" reply is passed to the task, which runs on the shared
		// executor rather than the UI thread.
		RequestManager.executor.execute(new AlipayPayTask(this, paymentCode));
	}

	/**
	 * 请求消费方式列表
	 * */
	private void requestPaymentList() {
		// Set here because addPaymentItems uses it when the list response arrives; a retry sets it
		// again.
		inflater = LayoutInflater.from(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("pay_code", "alipay");
		requestData("get_payment_list", params, true);
	}

	@Override
	public void onRequestSuccess(String method, String data) {
		if (method.equals("indent_puser_manage")) {
		} else if (method.equals("get_payment_list")) {
			try {
				// A missing pay_code, pay_title or pay_desc in any entry makes getString throw, so
				// the whole list is dropped and no rows are added.
				JSONObject jo = new JSONObject(data);
				if (jo.has("get_payment_list")) {
					JSONArray ja = jo.getJSONArray("get_payment_list");
					List<PaymentTypeBean> paymentList = new ArrayList<PaymentTypeBean>();
					for (int i = 0; i < ja.length(); i++) {
						JSONObject itemObject = ja.getJSONObject(i);
						PaymentTypeBean bean = new PaymentTypeBean();
						bean.setCode(itemObject.getString("pay_code"));
						bean.setTitle(itemObject.getString("pay_title"));
						bean.setDesc(itemObject.getString("pay_desc"));
						paymentList.add(bean);
					}
					// With no methods, the order block is hidden and the confirm button disabled,
					// since nothing could be paid.
					if (paymentList.size() > 0) {
						addPaymentItems(paymentList);
						sureButton.setEnabled(true);
					} else {
						ToastUtil.show(this, R.string.payment_off);
						blockLayout.setVisibility(View.GONE);//隐藏主界面内容
						sureButton.setEnabled(false);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (method.equals("indent_payment")) {
			try {
				JSONObject jo = new JSONObject(data);
				if (jo.has("indent_payment")) {
					JSONObject itemObject = jo.getJSONObject("indent_payment");
					// Only "alipay" leads to a further step; for other codes this reply has no
					// effect in this method.
					String paymentCode = itemObject.getString("pay_code");
					String tn = itemObject.getString("code");
					if (paymentCode.equals("account")) {
						// 账户余额支付

					} else if (paymentCode.equals("alipay")) {
						// 支付宝支付
						submitPaymentCode(tn);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRetryRequests(Collection<String> result) {
		// Any retry, whatever methods are in result, only asks for the payment list again.
		requestPaymentList();
	}

	@Override
	public void onRequestFailed(String method, String result) {
		ToastUtil.show(this,result);
	}

	@Override
	public void onClick(View v) {
		// The rows share this id, so a tap on any row lands here; comparing by reference checks
		// the tapped row and unchecks the rest, e.g. tapping the second of three rows leaves only
		// it checked.
		if (v.getId() == R.id.rl_payment) {
			for (int i = 0; i < paymentItems.size(); i++) {
				if (paymentItems.get(i) == v) {
					RadioButton payment = (RadioButton) v
							.findViewById(R.id.rb_payment_pay);
					payment.setChecked(true);
				} else {
					((RadioButton) paymentItems.get(i).findViewById(
							R.id.rb_payment_pay)).setChecked(false);
				}
			}

		}
	}

	private boolean parseIntent() {
		boolean result = false;
		Intent intent = getIntent();
		// The order must arrive as a Serializable extra under "ofm"; without it a toast is shown
		// and false tells onCreate to finish.
		if (intent.hasExtra("ofm")) {
			order = (OrderFormModel)intent.getSerializableExtra("ofm");
			result = true;
		} else {
			ToastUtil.show(this, R.string.operation_fail);
		}
		return result;
	}

	/**
	 * 获取确认订单的支付类型，向后台提交数据
	 */
	public void sendPayReq(View v) {
		// Takes the tag of the first checked row; null only when no row is checked, for example
		// when the list was empty.
		String paymentCode = null;
		for (int i = 0; i < paymentItems.size(); i++) {
			RadioButton paymentType = (RadioButton) paymentItems.get(i)
					.findViewById(R.id.rb_payment_pay);
			if (paymentType.isChecked()) {
				paymentCode = (String) paymentType.getTag();
				break;
			}
		}
		if (paymentCode == null) {
			ToastUtil.show(this, R.string.choose_pay_type_please);
			return;
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("bui_id", order.getBuiID());
			params.put("pay_code", paymentCode);
			params.put("in_num",order.getInNum());
			requestData("indent_payment", params, true);
			// The tapped view is disabled once the request is sent, so another tap cannot post the
			// same payment again.
			v.setEnabled(false);
		}
	}

}
