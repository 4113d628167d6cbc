/*
 * Runs the withdrawal form. It shows the balance passed in the intent, loads the user's bank cards
 * and the settlement date range in one combined request, lets the user pick a card from a dialog,
 * and submits a settlement with the chosen card and the hashed password. onCreate builds the
 * views, reads the intent and attaches listeners, then starts the combined load. Replies go
 * through onRequestSuccess to handleCardList, handleTip or handleSettlement. selectedCardId, set
 * by showCard, links the card on display to the settlement parameters, and on success the form is
 * swapped for a success panel and RESULT_OK is set.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.BankCardBean;
import com.lornebex.client.util.HashUtil;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 *
 * 
 */
public class WithdrawDepositActivity extends BaseActivity {
	
	/**
	 * Requesting this comma-joined name fetches both data sets at once; its reply is recognised by
	 * the keys found in the message text.
	 */
	private static final String KEY_CARD_AND_TIP = "get_bui_idcard_list,get_bui_tip";
	private static final String KEY_CARD_LIST = "get_bui_idcard_list";
	private static final String KEY_TIP = "get_bui_tip";
	private static final String KEY_SETTLEMENT = "settlement";
	private LinearLayout cardInfoLayout;
	

	@Override
	public void onRequestSuccess(String apiName, String message) {
		if (apiName.equals(KEY_CARD_LIST))
			handleCardList(message);
		// Exact API names are dispatched first. For every name other than settlement, the message
		// text is also searched for each key, which is how the combined card-and-tip reply reaches
		// both handlers.
		if (apiName.equals(KEY_TIP))
			handleTip(message);
		if(apiName.equals(KEY_SETTLEMENT))
			handleSettlement(message);
		else {
			if (message.contains(KEY_CARD_LIST))
				handleCardList(message);
			if (message.contains(KEY_TIP))
				handleTip(message);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> apiNames) {
		// Only the card list is retried. The name collection is matched through its string form,
		// so a retry of the combined request also matches.
		if (apiNames.toString().contains(KEY_CARD_LIST))
			loadCards(true);
	}

	@Override
	public void onRequestFailed(String dataSetName, String tip) {
		Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
		loadingHelper.dismiss();
	}

	private Button confirmButton;

	List<BankCardBean> cards;
	private TextView bankNameView;// 银行名称
	private TextView cardNoView;// 尾号
	private TextView cardTypeView;// 类型
	private TextView balanceView;// 收益余额
	private TextView statementDateView;// 结算日期
	EditText pwdEdit;// 提现密码
	ImageButton clearButton;// 清楚内容
	Button affirmButton;// 确定
	private TextView forgetPwdView;// 忘记密码
	private String buiId;
	private String balance;
	private String selectedCardId;
	Dialog cardDialog;
	private View dialogView;
	private ListView cardListView;
	BankCardAdapter cardAdapter;
	/**
	 * Index of the card shown; handleCardList resets it to 0 whenever a non-empty list arrives.
	 */
	int cardIndex;


	/**
	 * 加载银行卡列表
	 * 
	 * @param showLoadingIcon
	 */
	private void loadCards(boolean showLoadingIcon) {
		requestData(KEY_CARD_LIST, buildQueryParams(), showLoadingIcon, false);
	}

	/**
	 * 加载银行卡列表和结算日期
	 * 
	 * @param showLoadingIcon
	 */
	void loadCardsAndTip(boolean showLoadingIcon) {
		requestData(KEY_CARD_AND_TIP, buildQueryParams(), showLoadingIcon,
				false);
	}

	private void initViews() {
		setTitle(R.string.balance_strike);
		cardInfoLayout = (LinearLayout) findViewById(R.id.ll_bank_card_info); 
		bankNameView = (TextView) findViewById(R.id.bankcard_tv);
		cardNoView = (TextView) findViewById(R.id.bankcard_no_tv);
		cardTypeView = (TextView) findViewById(R.id.bankcard_type_tv);
		balanceView = (TextView) findViewById(R.id.balance_tv);
		pwdEdit = (EditText) findViewById(R.id.pwd_et);// 提现密码
		clearButton = (ImageButton) findViewById(R.id.clear_btn);// 清楚内容
		affirmButton = (Button) findViewById(R.id.affirm_btn);// 确定
		confirmButton = (Button) findViewById(R.id.btn_ok);//完成
		forgetPwdView = (TextView) findViewById(R.id.forget_pwd_tv);
		dialogView = LayoutInflater.from(context).inflate(
				R.layout.bankcard_list_dialog, null);
		cardListView = (ListView) dialogView.findViewById(R.id.bankcard_lv);
		// The card dialog and its list are built once here and reused each time the dialog is
		// shown.
		cardDialog = new Dialog(context, R.style.myDialogTheme);
		cardDialog.setContentView(dialogView);
		cardAdapter = new BankCardAdapter(this);
		cardListView.setAdapter(cardAdapter);
		cardListView.setOnItemClickListener(new WithdrawCardItemClickListener(this));

		forgetPwdView.setOnClickListener(new ForgotPasswordClickListener(this));
		statementDateView = (TextView) findViewById(R.id.statement_date_tv);

		// The password field accepts digits only, is masked, and is cut to 6 characters.
		pwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		pwdEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		InputFilter[] filters = { new InputFilter.LengthFilter(6)};
		pwdEdit.setFilters(filters);

	}

	@SuppressWarnings("unchecked")
	private void handleCardList(String message){
		try {
			JSONObject jsonObject = new JSONObject(message);
			if (jsonObject.has(KEY_CARD_LIST)) {
				JSONArray array = jsonObject.getJSONArray(KEY_CARD_LIST);
				if (array != null) {
					// The first card is shown and selected by default. Tapping the card area opens
					// the dialog only after a non-empty list has arrived; an empty array changes
					// nothing.
					if (array.length() > 0) {
						cards = (List<BankCardBean>) JsonUtil.fromJson(jsonObject
								.optString(KEY_CARD_LIST),
								new WithdrawCardListTypeToken(this).getType());
						showCard(cards.get(0));
						cardIndex = 0;
						cardInfoLayout.setOnClickListener(new DialogShowClickListener(this));
						cardAdapter.notifyDataSetChanged();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	void showCard(BankCardBean card){
		bankNameView.setText(card.getWsc_address());
		cardNoView.setText("尾数" + card.getWsc_num());
		cardTypeView.setText(card.getIdcard_type_alert());
		// selectedCardId, recorded here, is the wsc_id that buildSettlementParams sends.
		selectedCardId = card.getWsc_id();
	}
	
	private void initData(){

		if (getIntent() == null) {
			finish();
		} else {
			// Both extras must be present. If either is missing, buiId and balance stay null and
			// the balance view keeps its layout text, while the listeners below are still
			// attached.
			if (getIntent().hasExtra("bui_id")&&getIntent().hasExtra("balance")) {
				buiId = getIntent().getStringExtra("bui_id");
				balance = getIntent().getStringExtra("balance");
				LogUtil.logVerbose("Withdraw..... = ", "balanceTv = "+balanceView+"  balance = "+balance);
				balanceView.setText(balance);
			}
			pwdEdit.addTextChangedListener(new AmountTextWatcher(this));
			clearButton.setOnClickListener(new ClearInputClickListener(this));
			affirmButton.setOnClickListener(new RefreshClickListener(this));
			confirmButton.setOnClickListener(new FinishClickListener(this));
		}
	}
	

	private void handleTip(String message){
		try {
			JSONObject jsonObject = new JSONObject(message);
			// A missing get_bui_tip object throws a JSONException, which is caught and only
			// printed.
			String begin = jsonObject.getJSONObject(KEY_TIP).optString("wst_begin");
			String end = jsonObject.getJSONObject(KEY_TIP).optString("wst_end");
			// The date range is shown only when both ends are non-empty, joined as begin, tab,
			// dash, tab, end.
			if (begin != null && begin.length() > 0 && end != null
					&& end.length() > 0) {
				statementDateView.setText(begin + "\t-\t" + end);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void submitSettlement(boolean showLoadingIcon) {
		requestData(KEY_SETTLEMENT, buildSettlementParams(), showLoadingIcon, false);
	}

	private Map<String, String> buildQueryParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", this.buiId);
		return params;
	}
	
	private void handleSettlement(String message){

		try {
			JSONObject jsonObject = new JSONObject(message);
			String status = jsonObject.getJSONObject(KEY_SETTLEMENT).optString(
					"status");
			// Only status "1" counts as success; any other status shows a failure toast and leaves
			// the form in place for another try.
			if (status != null && status.equals("1")) {
				setTitle(R.string.withdraw_deposit_success);
				findViewById(R.id.success_ll).setVisibility(View.VISIBLE);
				findViewById(R.id.write_ll).setVisibility(View.GONE);
				setResult(RESULT_OK);
			} else {
				Toast.makeText(context, this.getString(R.string.withdraw_deposit_fail), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private Map<String, String> buildSettlementParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", this.buiId);
		params.put("wsc_id", selectedCardId);
		// The password is sent only as the HashUtil.hash of the typed digits. wsc_id is null if no
		// card list has arrived yet.
		params.put("wsp_password", HashUtil.hash(pwdEdit.getText().toString()));
		return params;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdraw_deposit);
		// initViews must run before initData, which uses balanceView, pwdEdit and the buttons.
		// initData reads buiId before loadCardsAndTip builds its params.
		initViews();
		initData();
		loadCardsAndTip(true);

	}

}
