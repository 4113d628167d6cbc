/*
 * Shows one income or expense entry of a business account. onCreate binds the views, then
 * readIntent uses the MerAccountBean passed as mer_account to choose the visible sections and the
 * request values; only after that does requestDetail ask for get_bui_account_detail. The reply is
 * parsed into a new MerAccountBean, and fillDetail writes it into the views. Several values go
 * into two views because different sections repeat them and only some sections are visible for a
 * given entry.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.MerAccountBean;
import com.lornebex.client.util.JsonUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InComeExpensesDetailActivity extends BaseActivity {

	private static final String ACCOUNT_DETAIL_KEY = "get_bui_account_detail";

	private TextView orderNumTv, typeTv, tvValueType, consumeNumTv, balanceTv, payerTv, phoneTv, dealDateTv, residualTv;

	private TextView payTypeTv;

	private TextView tvOrderNum;
	private TextView expenditureTv, discountTv, bankcardTv;
	
	private TextView tallyOrderTv,tallyCircleTv;
	
	private TextView phoneTv2,dealDateTv2,residualTv2;
	private Context context;
	/**
	 * Holds the bean from the intent at first and is then replaced by the one parsed from the
	 * server reply.
	 */
	private MerAccountBean merAccount;

	/**
	 * Taken from the intent bean and sent as request parameters; they stay null when no bean was
	 * passed.
	 */
	private String busId,orderNum,bdType;
	
	private TextView valueTitleTv,paycostTv,containTv;
	
	private LinearLayout consumeInfoLl,detailInfoLl,orderInfoLl,expenditureInfoLl,expenditureOtherLl,incomeValueTitleLl,incomeContainLl;

	private void fillDetail(MerAccountBean merAccount) {
		if (merAccount != null) {
			// orDefault turns empty text and "0.00" into a fixed placeholder; the residual, tally,
			// title and contain values below are set without it.
			orderNumTv.setText(orDefault(merAccount.getOrder_num()));
			tvOrderNum.setText(orDefault(merAccount.getOrder_num()));
			
			typeTv.setText(orDefault(merAccount.getOrder_type_alert()));
			tvValueType.setText(orDefault(merAccount.getOrder_type_alert()));
			
			balanceTv.setText(orDefault(merAccount.getBd_money()));

			// The placeholder returned by orDefault matches no pay type, so an empty pay type
			// leaves payTypeTv unchanged.
			showPayType(orDefault(merAccount.getPay_type_alert()));

			payerTv.setText((orDefault(merAccount.getPus_name())));

			// A null phone becomes an empty string in maskPhone, and orDefault then turns it into
			// the placeholder.
			phoneTv.setText(orDefault(maskPhone(merAccount.getBd_phone())));
			
			dealDateTv.setText(orDefault(merAccount.getBd_first_time()));
			residualTv.setText(merAccount.getBd_new_money());
			
			discountTv.setText(orDefault(merAccount.getBd_settle_dis()));
			expenditureTv.setText(orDefault(merAccount.getBd_money()));
			bankcardTv.setText(orDefault(merAccount.getBd_blank()));
			
			
			phoneTv2.setText(orDefault(maskPhone(merAccount.getBd_phone())));
			dealDateTv2.setText(orDefault(merAccount.getBd_first_time()));
			residualTv2.setText(merAccount.getBd_new_money());
			
			tallyOrderTv.setText(merAccount.getWst_tran_nums());
			// Joins the cycle's start and end with a spaced dash.
			tallyCircleTv.setText(merAccount.getWst_begin() + " - " + merAccount.getWst_end());

			valueTitleTv.setText(merAccount.getBd_title());
			consumeNumTv.setText(orDefault(merAccount.getBd_fac_money()));
			paycostTv.setText(orDefault(merAccount.getBd_fac_money()));
			containTv.setText(merAccount.getBd_pay_form());
		}

	}
	
	private void requestDetail(boolean starLoading) {

		Map<String, String> params = buildParams();
		requestData(ACCOUNT_DETAIL_KEY, params, starLoading, false);

	}

	private void initViews() {
		
		consumeInfoLl=(LinearLayout)findViewById(R.id.consume_info_ll);
		detailInfoLl=(LinearLayout)findViewById(R.id.detail_info_ll);
		expenditureInfoLl=(LinearLayout)findViewById(R.id.expenditure_info_ll);
		expenditureOtherLl=(LinearLayout)findViewById(R.id.expenditure_other_ll);
		
		orderNumTv = (TextView) findViewById(R.id.order_num_tv);
		tvOrderNum = (TextView) findViewById(R.id.tv_order_num);

		typeTv = (TextView) findViewById(R.id.type_tv);
		tvValueType = (TextView) findViewById(R.id.tv_value_type);
		consumeNumTv = (TextView) findViewById(R.id.consume_num_tv);
		balanceTv = (TextView) findViewById(R.id.balance_tv);
		payTypeTv = (TextView) findViewById(R.id.pay_type_tv);

		payerTv = (TextView) findViewById(R.id.payer_tv);
		phoneTv = (TextView) findViewById(R.id.phone_tv);
		dealDateTv = (TextView) findViewById(R.id.deal_date_tv);
		residualTv = (TextView) findViewById(R.id.residual_tv);

		expenditureTv = (TextView) findViewById(R.id.expenditure_tv);
		discountTv = (TextView) findViewById(R.id.discount_tv);

		bankcardTv = (TextView) findViewById(R.id.bankcard_tv);
		phoneTv2 = (TextView) findViewById(R.id.phone_tv_2);
		dealDateTv2 = (TextView) findViewById(R.id.deal_data_2);
		residualTv2 = (TextView) findViewById(R.id.residual_tv_2);
		
		tallyOrderTv = (TextView) findViewById(R.id.tally_order_tv);
		tallyCircleTv = (TextView) findViewById(R.id.tally_circle_tv);
		
		orderInfoLl=(LinearLayout)findViewById(R.id.order_info_ll);
		
		incomeValueTitleLl=(LinearLayout)findViewById(R.id.ll_income_detail_value_title);
		incomeContainLl=(LinearLayout)findViewById(R.id.ll_income_detail_contain);
		
		valueTitleTv=(TextView)findViewById(R.id.tv_income_detail_value_title);
		paycostTv=(TextView)findViewById(R.id.tv_income_detail_paycost);
		containTv=(TextView)findViewById(R.id.tv_income_detail_contain);
	}

	private void parseDetail(String msg) {
		try {
			JSONObject allInfo = new JSONObject(msg);
			if (allInfo.has(ACCOUNT_DETAIL_KEY)) {
				merAccount = null;
				// Only the texts are refreshed from the new bean; the section visibility and
				// colours set by readIntent from the intent bean are not recomputed.
				merAccount = (MerAccountBean) JsonUtil.fromJson(allInfo.getString(ACCOUNT_DETAIL_KEY), new MerAccountTypeToken(this).getType());
				fillDetail(merAccount);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private String orDefault(String v) {
		// Example: "" and "0.00" both give the placeholder, while "0" or "0.0" are returned
		// unchanged.
		if (TextUtils.isEmpty(v) || v.equals("0.00")) {
			return "无";
		}
		return v;
	}

	private void readIntent() {

		if (getIntent() != null) {
			merAccount = (MerAccountBean) getIntent().getSerializableExtra("mer_account");
			busId = getIntent().getStringExtra("bui_id");

		}
		// Without a bean, every section keeps its layout default and the request goes out with a
		// null order number and type.
		if (merAccount!=null) {
			
			orderNum=merAccount.getOrder_num();
			bdType=merAccount.getBd_type();
			
			int orderType=merAccount.getBd_order_type();
			
			// Type "0" shows the income sections with blue type text, type "1" shows the expense
			// sections in the other colour, and any other type changes nothing here.
			if (bdType.equals("0")) {
				expenditureInfoLl.setVisibility(View.GONE);
				expenditureOtherLl.setVisibility(View.GONE);
				detailInfoLl.setVisibility(View.VISIBLE);
				typeTv.setTextColor(getResources().getColor(R.color.blue));
				tvValueType.setTextColor(getResources().getColor(R.color.blue));
				
				// Within type "0", order type 80 shows the contain row instead of the consume
				// section, which then keeps its layout default.
				if (orderType==80) {
					incomeContainLl.setVisibility(View.VISIBLE);
				}else {
					consumeInfoLl.setVisibility(View.VISIBLE);
				}
			}else if (bdType.equals("1")) {
				consumeInfoLl.setVisibility(View.GONE);
				detailInfoLl.setVisibility(View.GONE);
				expenditureInfoLl.setVisibility(View.VISIBLE);
				expenditureOtherLl.setVisibility(View.VISIBLE);
				typeTv.setTextColor(getResources().getColor(R.color.mff6508));
				tvValueType.setTextColor(getResources().getColor(R.color.mff6508));
			}
			
			// Checked for every entry type: order type 86 swaps the order section for the
			// value-title row, and any other order type shows the order section.
			if (orderType==86) {
				orderInfoLl.setVisibility(View.GONE);
				incomeValueTitleLl.setVisibility(View.VISIBLE);
			}else {
				orderInfoLl.setVisibility(View.VISIBLE);
				incomeValueTitleLl.setVisibility(View.GONE);
			}
			
		}
	}

	private void showPayType(String typeStr) {
		// Unlike the purchase detail screen, an unknown code leaves the current text in place
		// instead of showing the code.
		if (typeStr.equals("account")) {
			payTypeTv.setText("账户");
		} else if (typeStr.equals("alipay")) {
			payTypeTv.setText("支付宝");
		} else if (typeStr.equals("cod")) {
			payTypeTv.setText("货到付款");
		} else if (typeStr.equals("weixin")) {
			payTypeTv.setText("微信");
		} else if (typeStr.equals("unionpay")) {
			payTypeTv.setText("银联");
		}

	}

	// keeps the first three and last three characters, stars the rest
	private String maskPhone(String phone) {
		if (phone == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		char[] chars = phone.toCharArray();
		int l = chars.length;

		for (int i = 0; i < l; i++) {
			// Example: "12345678901" has l = 11, so indices 3 to 7 are starred, giving
			// "123*****901"; a string of six or fewer characters comes back unmasked because no
			// index meets both bounds.
			if (i >= 3 && i <= l - 4) {
				sb.append("*");
			} else {
				sb.append(chars[i]);
			}
		}
		return sb.toString();
	}

	private Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", busId);
		params.put("order_num",orderNum);
		params.put("bd_type", bdType);
		return params;
	}

	@Override
	public void onRequestSuccess(String requestKey, String msg) {
		if (requestKey.equals(ACCOUNT_DETAIL_KEY)) {
			parseDetail(msg);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> keyList) {
		// The key is matched against the collection's string form, so any element containing the
		// key text triggers the retry.
		if (keyList.toString().contains(ACCOUNT_DETAIL_KEY)) {
			requestDetail(true);
		}
	}

	@Override
	public void onRequestFailed(String requestKey, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.income_expenses_detail);
		setTitle(R.string.in_ex_detail_2);
		context = this;
		initViews();
		// readIntent must run after initViews because it changes view visibility, and before
		// requestDetail because the request parameters come from the values it reads.
		readIntent();
		requestDetail(true);
		
	}
}
