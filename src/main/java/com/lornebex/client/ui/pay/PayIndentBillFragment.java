/*
 * Runs a payment screen for one bill: it loads the shop's pay settings and the user's coupons,
 * shows how much is still to pay and how much may come back, and then sends the payment. The
 * server answer to one combined set-info request fills the threshold, reward rules, coupon list
 * and gift-coupon tiers. Every change to the amount or the coupons then runs a refresh chain:
 * refreshSelectedCoupons rebuilds the chosen-coupon rows, refreshPayAmount computes the remaining
 * amount, and refreshCouponSummary and refreshBackMoneyText update the captions from the shared
 * money fields. Submitting posts either a new pay request or a lookup by code. The result is then
 * handed to a success activity or to the host's confirm fragment.
 */
package com.lornebex.client.ui.pay;

import static com.lornebex.client.ui.usercenter.coupon.MyCouponChoiceActivity.ALREADY_NUMBER_KEY;
import static com.lornebex.client.ui.usercenter.coupon.MyCouponChoiceActivity.ARRIVE_MONEY_KEY;
import static com.lornebex.client.ui.usercenter.coupon.MyCouponChoiceActivity.CHOICE_LIST_KEY;
import static com.lornebex.client.ui.usercenter.coupon.MyCouponChoiceActivity.COUPONS_MONEY_KEY;
import static com.lornebex.client.ui.usercenter.coupon.MyCouponChoiceActivity.COUPON_DATA_KEY;
import static com.lornebex.client.ui.usercenter.coupon.MyCouponChoiceActivity.DATA_KEY;
import static com.lornebex.client.ui.usercenter.coupon.MyCouponChoiceActivity.PAY_MONEY_KEY;
import static com.lornebex.client.ui.usercenter.coupon.MyCouponChoiceActivity.PS_ORDER_NUM_KEY;
import static com.lornebex.client.ui.usercenter.coupon.MyCouponChoiceActivity.RETURN_COUPON_ISVALUE_KEY;
import static com.lornebex.client.ui.usercenter.coupon.MyCouponChoiceActivity.RETURN_COUPON_POS_KEY;
import static com.lornebex.client.ui.usercenter.coupon.MyCouponChoiceActivity.RULE_KEY;
import static com.lornebex.client.ui.usercenter.coupon.MyCouponChoiceActivity.TYPE_KEY;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseFragment;
import com.lornebex.client.base.UmengPageTrackable;
import com.lornebex.client.bean.CouponSendBean;
import com.lornebex.client.bean.MyCouponBean;
import com.lornebex.client.bean.PayIndentBillBean;
import com.lornebex.client.config.ApiConstants;
import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.CouponUseRuleBean;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.ui.share.ShareController;
import com.lornebex.client.ui.usercenter.coupon.CouponNumbers;
import com.lornebex.client.ui.usercenter.coupon.MyCouponChoiceActivity;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 */
public class PayIndentBillFragment extends BaseFragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, UmengPageTrackable {
	/**
	 * Request code for the coupon chooser. onActivityResult only acts on results that carry this
	 * code.
	 */
	public static final int COUPON_REQUEST_CODE = 123;
	PayIndentFragmentActivity hostActivity;
	/**
	 * Three action names joined into one string that serves as the key of a single combined
	 * request; onRequestSuccess and onRetryRequests match it by exact string equality, and the
	 * response holds one object under each of the three names.
	 */
	private final String setInfoAction = "cashcoupon_setinfo,puser_cashcoupon_perpay,perpay_setinfo";
	/**
	 * Sent as the "setaction" parameter so the server knows which settings fields to return.
	 */
	private final String setInfoKeys = "order_use_coupon,ad_text,coupon_count,isreward,reward_data,isshowreward";
	private final String fragmentTag = "PayIndentFragment";
	private final int defaultFlag = 1;
	/**
	 * Starts empty and is replaced in onCreate from the "bui_id" argument; the screen closes if it
	 * is still empty there.
	 */
	private String billId = "";
	/**
	 * Six-digit code made in requestPay and reused unchanged when the next attempt switches to the
	 * lookup-by-code request.
	 */
	private String payCode;
	private boolean isByCode = false;// 是否根据验证码来服务器查找支付订单
	private boolean hasFullReduceCoupon = false;// 是否有满减券
	private boolean hasCouponPending;// 是否在加载优惠券列表
	private boolean canGetCoupon;// 是否可以领优惠券
	private boolean isValueCoupon;//是否是储值券
	private boolean isReward;// 是否返钱
	private boolean isShowReward;// 是否显示返钱
	/**
	 * Computed by refreshPayAmount or, for value coupons, by refreshCouponSummary; a negative
	 * value means the discounts exceed the entered amount, which onClick checks before paying.
	 */
	private double remainMoney;// 仍需要支付的金额
	private double sendCouponMoney;// 满减券减免的金额
	private double minUseMoney;// 普通优惠券最低使用门槛
	private double couponMoney;// 优惠券减免的金额
	private double settleDiscount;// 返钱折扣
	private int getCouponMoney;// 可领优惠券的减免金额
	private int selectedCouponCount;// 选中的优惠券的个数
	private TextView usableCouponView;// 可用优惠券数量提示
	private TextView getCouponText;// 领取优惠券提示
	private RelativeLayout couponLayout, backLayout;
	/**
	 * Keyed by the row position counted in refreshSelectedCoupons, so key i matches child i of
	 * selectedCouponLayout only when every row came from a range "3" coupon; refreshCouponSummary
	 * checks that the sizes match before it relies on this.
	 */
	private HashMap<Integer,Float> valueCouponMoneys;//各储值券的原始金额
	private ArrayList<CouponSendBean> couponRules;// 自动赠送券的使用规则
	private ArrayList<Float> rewardRules;// 返钱规则
	private AlertDialogBuilder confirmDialog;
	@SuppressWarnings("deprecation")
	CouponUseRuleBean couponUseRule;//优惠券使用规则
	private TextView shopNameText;
	private EditText moneyEdit;// 输入金额框
	private EditText remarkEdit;// 备注
	private ImageButton cleanButton;
	Button commitButton;
	TextView privilegeText;// 优惠信息提示
	private LinearLayout selectedCouponLayout;
	private TextView selectCouponText, selectCouponMoneyText;
	private TextView payMoneyText, backMoneyText;
	private PayIndentBillBean payBill;
	ScrollView scrollView;// 主scrollview

	/**
	 * Two-level map that is passed to and returned from the coupon chooser; each inner map yields
	 * either one summary row or one row per coupon, depending on isValueCoupon.
	 */
	private HashMap<String, HashMap<String, MyCouponBean>> selectedCoupons = new HashMap<String, HashMap<String, MyCouponBean>>();// 选中的优惠券
	private ArrayList<MyCouponBean> couponList = new ArrayList<MyCouponBean>();// 后台返回的可用优惠券列表

	// 发送支付请求
	void requestPay(boolean isPay) {
		// In code mode only the bill id and the earlier payCode are sent, so the server is asked
		// for the order it may already hold from the failed attempt instead of receiving a new
		// perpay.
		if (isByCode) {// 根据code请求
			Map<String, String> params = new HashMap<String, String>();
			params.put("bui_id", billId);
			params.put("code", payCode);
			request("get_perpay_bycode", params, true);
		} else {
			long time = System.currentTimeMillis();; 
			String postStr = time+"";
			// The last six digits of the current millisecond time become the pay code; for
			// example, a time ending in 987654 gives "987654".
			payCode = postStr.substring(postStr.length() - 6);
			Map<String, String> params = new HashMap<String, String>();
			params.put("bui_id", billId);
			params.put("pp_money", moneyEdit.getText().toString().trim());
			params.put("pp_code", payCode);
			params.put("pp_reason", remarkEdit.getText().toString());
			// Coupon numbers are sent only when coupons are chosen and isPay is true; with none
			// chosen the key is left out entirely.
			if (selectedCoupons.size() > 0 && isPay) {
				params.put("pc_nums", CouponNumbers.joinNestedCouponNumbers(selectedCoupons));
			}
			request("perpay", params, true);
		}
	}

	/**
	 * The id is stored with putSerializable but read back in onCreate with getString, which works
	 * because the value is a String.
	 */
	public static PayIndentBillFragment newInstance(String billId) {
		PayIndentBillFragment fragment = new PayIndentBillFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("bui_id", billId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	public void onRequestFailed(String action, String result) {
		// A failed perpay with the generic failure text switches the next submit to the
		// lookup-by-code path; a failed lookup switches back to normal pay. In both cases the
		// submit button, which was disabled on tap, is enabled again.
		if (action.equals("perpay")) {
			commitButton.setEnabled(true);
			if (result.equals(ApiConstants.REQUEST_FAIL_TEXT)) {
				isByCode = true;
			}
		} else if (action.equals("get_perpay_bycode")) {
			commitButton.setEnabled(true);
			isByCode = false;
		}
		ToastUtil.show(hostActivity, result);
		progress.dismiss();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trims input to two decimals: for "12.345" dotIndex is 2 and 6-2-1 is 3, which is more
		// than 2, so delete(5,6) leaves "12.34". A leading dot never reaches here with index 0,
		// because onTextChanged clears such input.
		String moneyStr = moneyEdit.getText().toString();// 得到输入框中的字符
		int dotIndex = moneyStr.indexOf(".");// 找到小数点的位置
		if (dotIndex > 0) {
			if (moneyStr.length() - dotIndex - 1 > 2) {// 如果小数点后面投入的位数大于2，去掉一位
				moneyEdit.getText().delete(dotIndex + 3, dotIndex + 4);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

	}

	@Override
	public void onRequestSuccess(String action, String result) {
		// The set-info result is parsed here; any other action is treated as a pay result.
		if (action.equals(setInfoAction)) {
			handleSetInfoResponse(result);
		} else {
			handlePayResponse(result);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> finishedAction) {
		// A retry reloads the settings only when the combined set-info action was among those that
		// finished.
		if (finishedAction.contains(setInfoAction)) {
			loadPayInfo();
		}
	}

	// 初始化控件及监听，并加载支付信息
	private void initTitleBar() {
		shopNameText = (TextView) findView(R.id.shop_name);
		moneyEdit = (EditText) findView(R.id.edittext_pay_money);
		remarkEdit = (EditText) findView(R.id.et_remark);
		privilegeText = (TextView) findView(R.id.tv_seven_privilege);
		cleanButton = (ImageButton) findView(R.id.money_clean_button);
		commitButton = (Button) findView(R.id.btn_commit_pay);
		usableCouponView = (TextView) findView(R.id.tv_usable_coupon);
		getCouponText = (TextView) findView(R.id.tv_get_couopn);
		selectCouponText = (TextView) findView(R.id.tv_select_coupon);
		selectCouponMoneyText = (TextView) findView(R.id.tv_select_coupon_money);
		couponLayout = (RelativeLayout) findView(R.id.rl_coupon);
		backLayout = (RelativeLayout) findView(R.id.rl_back);
		selectedCouponLayout = (LinearLayout) findView(R.id.ll_selected_coupon);
		payMoneyText = (TextView) findView(R.id.tv_pay_money);
		backMoneyText = (TextView) findView(R.id.tv_back_moeny);
		scrollView = (ScrollView) findView(R.id.sv_view);

		// Taps, focus changes and text changes on the fields all go to this fragment, which
		// dispatches by view id in onClick and onFocusChange.
		couponLayout.setOnClickListener(this);
		moneyEdit.setOnFocusChangeListener(this);
		moneyEdit.addTextChangedListener(this);
		remarkEdit.setOnFocusChangeListener(this);
		remarkEdit.setOnClickListener(this);
		moneyEdit.setOnClickListener(this);
		cleanButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		// Empty defaults so later code has objects to read before the set-info response arrives;
		// handleSetInfoResponse and parsePayInfo replace them.
		couponUseRule = new CouponUseRuleBean();
		valueCouponMoneys = new HashMap<Integer, Float>();

		rewardRules = new ArrayList<Float>();
		loadPayInfo();
	}

	/**
	 * 加载支付信息，包括优惠券使用规则等等
	 */
	final void loadPayInfo() {
		// The bill id, the requested keys and the device identifiers go into one request under the
		// combined action name, and the response is routed to handleSetInfoResponse.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("bui_id", billId);
		params.put("setaction", setInfoKeys);
		params.put("mac", DeviceUtil.getMacAddress(hostActivity));
		params.put("pus_imei", DeviceUtil.getDeviceId(hostActivity));
		params.put("is_stored", "1");
		request(setInfoAction, params);
	}

	// 处理setAction返回的数据
	@SuppressWarnings("deprecation")
	private void handleSetInfoResponse(String result) {
		try {
			JSONArray payCouponList;
			JSONObject allResult = new JSONObject(result);		
			// Runs first so that minUseMoney, the reward rules and the flags are set before the
			// coupon refreshes below read them.
			parsePayInfo(result);//解析折扣信息，返钱规则等
			couponUseRule = JsonUtil.fromJson(allResult.getString("cashcoupon_setinfo"), CouponUseRuleBean.class);
			// Hands the fragment to a runnable on the shared request executor, so that work runs
			// off the UI thread.
			RequestManager.executor.execute(new CouponDbSaveRunnable(this));
			// The list is parsed twice: once into beans for display and the chooser, and once as
			// raw JSON below to reach the nested give_role rules.
			couponList = JsonUtil.fromJson(allResult.getString("puser_cashcoupon_perpay"), new MyCouponListCacheToken(this).getType());
			payCouponList = allResult.getJSONArray("puser_cashcoupon_perpay");
			if (payCouponList != null && payCouponList.length() > 0) {
				JSONObject payCouponObj = new JSONObject();
				for (int i = 0; i < payCouponList.length(); i++) {
					payCouponObj = (JSONObject) payCouponList.get(i);
					// 当pc_use_range = 2时是赠送券，其使用规则在give_role中
					if ("2".equals(payCouponObj.optString("pc_use_range"))) {
						// Each range "2" entry overwrites couponRules, so when there are several
						// such entries the rules of the last one are used.
						couponRules = JsonUtil.fromJson(payCouponObj.getString("give_role"), new PayCouponCacheToken(this).getType());
						LogUtil.logInfo(fragmentTag, couponRules.size() + "赠送券使用规则");
					}
				}
			}
			// refreshCouponList clears the chosen coupons and rebuilds the rows; refreshPayAmount
			// then recomputes the amounts using the newly parsed rules.
			refreshCouponList();// 处理好数据后更新优惠券列表显示
			couponLayout.setEnabled(true);
			refreshPayAmount();
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.logError("CouponSelelectList", e);
			// Any missing key or bad JSON hides the coupon row entirely, since the coupon state
			// cannot be trusted to be complete.
			couponLayout.setVisibility(View.GONE);// 隐藏优惠券
		}

	}

	// 打开优惠券选择列表或分享
	@SuppressWarnings("deprecation")
	private void openCouponChoice() {
		String moneyStr = moneyEdit.getText().toString();
		if (canGetCoupon) {// 可以领优惠券
			// When a coupon can be claimed, the chooser opens only if some coupon is already
			// chosen or the amount reaches minUseMoney; otherwise the user is sent to sharing
			// instead.
			if (selectedCouponCount > 0 || (!TextUtils.isEmpty(moneyStr) && (Double.parseDouble(moneyStr) >= minUseMoney))) {//已选优惠券或输入框中的金额达到最低消费金额
				Intent i = new Intent(hostActivity, MyCouponChoiceActivity.class);
				i.putExtra(TYPE_KEY, CHOICE_LIST_KEY);
				i.putExtra(COUPON_DATA_KEY, selectedCoupons);
				i.putExtra(DATA_KEY, couponList);
				i.putExtra(RULE_KEY, couponUseRule);
				i.putExtra("bui_id", billId);
				i.putExtra(PAY_MONEY_KEY, minUseMoney);
				// Tells the chooser whether the amount entered meets the threshold; an empty field
				// counts as not meeting it.
				if (!TextUtils.isEmpty(moneyStr)) {
					i.putExtra(ARRIVE_MONEY_KEY,
							Double.parseDouble(moneyStr) >= minUseMoney);
				} else {
					i.putExtra(ARRIVE_MONEY_KEY, false);
				}
				i.putExtra(RETURN_COUPON_ISVALUE_KEY, isValueCoupon);
				startActivityForResult(i, COUPON_REQUEST_CODE);
			} else {
				// The share flow is started with a callback object that receives this fragment.
				new ShareController(hostActivity).setCallback(new PayConfirmShareCallback(this));
			}

		} else {// 没可领优惠券
			// With no claimable coupon, the chooser requires an amount first; the same extras as
			// in the branch above are then sent.
			if (TextUtils.isEmpty(moneyStr)) {
				ToastUtil.show(hostActivity, R.string.pay_enter_money_first);
			} else {
				Intent i = new Intent(hostActivity, MyCouponChoiceActivity.class);
				i.putExtra(TYPE_KEY, CHOICE_LIST_KEY);
				i.putExtra(COUPON_DATA_KEY, selectedCoupons);
				i.putExtra(DATA_KEY, couponList);
				i.putExtra(RULE_KEY, couponUseRule);
				i.putExtra("bui_id", billId);
				i.putExtra(PAY_MONEY_KEY, minUseMoney);
				i.putExtra(ARRIVE_MONEY_KEY,Double.parseDouble(moneyStr) >= minUseMoney);
				i.putExtra(RETURN_COUPON_ISVALUE_KEY, isValueCoupon);
				startActivityForResult(i, COUPON_REQUEST_CODE);
			}
		}
	}

	// 解析setAction中的支付信息
	private void parsePayInfo(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// All fields read below come from the "perpay_setinfo" object; a missing object
			// throws, and the exception is only printed.
			object = object.getJSONObject("perpay_setinfo");
			String adTextStr = object.optString("ad_text");
			// A missing threshold defaults to 0, which makes every amount qualify for coupons and
			// rewards.
			minUseMoney = object.optDouble("order_use_coupon", 0);
			shopNameText.setText(object.optString("bui_name", ""));
			payBill.setShopName(object.optString("bui_name", ""));
			if (TextUtils.isEmpty(adTextStr)) {
				privilegeText.setVisibility(View.GONE);
			} else {
				privilegeText.setText(adTextStr);
				privilegeText.setVisibility(View.VISIBLE);
				payBill.setPrivilege(adTextStr);
				// Only when an ad text is shown, a FocusRunnable is posted 500 ms later on a
				// handler of the current thread.
				new Handler().postDelayed(new FocusRunnable(this), 500);
			}

			// The reward rules are read as a list of floats that refreshBackMoneyText walks in
			// order as ascending tiers.
			rewardRules = JsonUtil.fromJson(
					object.optString("reward_data"),
					new FloatListTypeToken(this).getType());
			// Both flags are true for any non-zero integer and false when the key is absent.
			isReward = object.optInt("isreward", 0) != 0;
			isShowReward = object.optInt("isshowreward", 0) != 0;
			settleDiscount = object.optDouble("bui_settle_dis", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 刷新优惠券
	@SuppressWarnings("deprecation")
	private void refreshSelectedCoupons() {
		// Rows and the full-reduce flag are rebuilt from scratch on every refresh. The flag stays
		// false unless a range "2" coupon is among those that get a row.
		selectedCouponLayout.removeAllViews();
		hasFullReduceCoupon = false;
		LayoutInflater inflater = LayoutInflater.from(hostActivity);
		// Counts only range "3" rows, giving the keys of valueCouponMoneys in the order in which
		// rows are added.
		int pos = 0;
		Collection<HashMap<String, MyCouponBean>> selectedCateCoupons = selectedCoupons.values();
		if (selectedCateCoupons != null && selectedCateCoupons.size() > 0) {
			selectedCouponLayout.setVisibility(View.VISIBLE);
			for (HashMap<String, MyCouponBean> cateCoupons : selectedCoupons	.values()) {
				Collection<MyCouponBean> couponsList = cateCoupons.values();
				if (couponsList.size() > 0) {
					for (MyCouponBean couponBean : couponsList) {
						View view = inflater.inflate(R.layout.mycoupon_selected_item, null, false);
						TextView cnyText = (TextView) view.findViewById(R.id.tv_money);
						TextView couponNumber = (TextView) view.findViewById(R.id.tv_number);
						TextView restValueText = (TextView) view.findViewById(R.id.tv_balance);
						// A range "2" coupon shows its maximum as a whole number when it is above
						// 0, and otherwise its face value; it also turns on hasFullReduceCoupon,
						// which refreshPayAmount needs to apply the tier rules.
						if (couponBean.getPc_use_range().equals("2")) {
							if (couponBean.getMax_money() > 0) {
								cnyText.setText(hostActivity.getResources().getString(R.string.highest) + "¥" +(int)couponBean.getMax_money());
							} else {
								cnyText.setText(hostActivity.getResources().getString(R.string.product_rmb) + (int) couponBean.getPc_fac_money());
							}
							cnyText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_coupon_send, 0, 0, 0);
							hasFullReduceCoupon = true;
						}else if((couponBean.getPc_use_range().equals("3"))) {
							cnyText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_coupon_values, 0, 0, 0);
							restValueText.setText(hostActivity.getResources().getString(R.string.coupon_value_balance,couponBean.getPc_fac_money()));
							// Stores the face value under the row index so refreshCouponSummary
							// can split the entered amount across value coupons in row order.
							valueCouponMoneys.put(pos,couponBean.getPc_fac_money());
							pos++;
						} else {
							cnyText.setText(hostActivity.getResources().getString(R.string.cny_sum, couponBean.getPc_fac_money()));
							if (couponBean.getPc_use_range().equals("1")) {
								cnyText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_coupon_cash, 0, 0, 0);
							}
						}
						// For ordinary coupons only the first coupon of each inner map gets a row,
						// labelled with the size of that map, and then the loop breaks. Value
						// coupons get one row each, with a count of 1.
						if (!isValueCoupon) {
							couponNumber.setText(String.format(hostActivity.getResources().getString(R.string.coupon_number), couponsList.size()));
							selectedCouponLayout.addView(view);
							break;
						} else {
							couponNumber.setText(String.format(hostActivity.getResources().getString(R.string.coupon_number), 1));
							selectedCouponLayout.addView(view);
						}
					}
				}

			}
		} else {
			selectedCouponLayout.setVisibility(View.GONE);
		}
		// Runs at the end so the captions and value-coupon amounts match the rows just built.
		refreshCouponSummary();
	}

	// 处理支付请求返回的结果
	private void handlePayResponse(String result) {
		double formMoney = 0.0;
		try {
			JSONObject allObject = new JSONObject(result);
			JSONObject object = new JSONObject();
			// A response with neither key is ignored, so the button stays disabled.
			if (allObject.has("perpay") || allObject.has("get_perpay_bycode")) {
				if (allObject.has("get_perpay_bycode")) {// 验证码方式返回的数据
					object = allObject.getJSONObject("get_perpay_bycode");
				} else {// 正常支付返回的数据
					object = allObject.getJSONObject("perpay");
				}
				// The server amount is formatted to two decimals; for example, 25.5 becomes
				// "25.50".
				String movieStr = String.format("%.2f", object.optDouble("pp_money", 0.0));
				payBill.setMoney(movieStr);
				String number = object.optString("pp_num");
				payBill.setPpNum(number);
				payBill.setValue(isValueCoupon);
				payBill.setIsFull(object.optInt("member_info_isfull"));
				payBill.setIsMember(object.optInt("bui_ismember"));
				payBill.setIsreward(object.optInt("pp_isreward"));
				payBill.setIsCurrentMember(object.optInt("bui_current_ismember"));
				payBill.setsNumber(object.optString("pp_number",""));
				// A missing "ispay" counts as 1, which leads to the confirm fragment rather than
				// the success screen.
				int isPay = object.optInt("ispay", 1);// 是否直接支付
				String inputMoneyText = moneyEdit.getText().toString();
				if (!TextUtils.isEmpty(inputMoneyText)
						&& inputMoneyText.trim().length() > 0) {
					formMoney = Double.parseDouble(inputMoneyText.trim());
				}
				// getString throws when "pp_first_time" is absent, so such a response ends in the
				// catch block below, which enables the button again.
				payBill.setPayTime(object.getString("pp_first_time"));
				// With ispay 0 the success page gets the total discount, the amount typed and the
				// reward flag. This activity is then finished with RESULT_OK after
				// AppState.needRefresh is set.
				if (isPay == 0) {// 支付成功立即跳转到支付成功页
					Intent intent = new Intent(hostActivity,PaySuccessActivity.class);
					intent.putExtra("pay_coupon_money", couponMoney + sendCouponMoney);
					intent.putExtra("pay_former_money", formMoney);
					intent.putExtra("is_reward", payBill.getIsreward());
					intent.putExtra("bui_name", payBill.getShopName());
					intent.putExtra("pay_time", payBill.getPayTime());
					intent.putExtra("pay", "pay_pay");
					intent.putExtra("is_value", isValueCoupon);
					intent.putExtra("number", payBill.getsNumber());//支付单号
					intent.putExtra("send_coupon_money", sendCouponMoney);//满减券金额
					hostActivity.startActivity(intent);
					// Sets AppState.needRefresh before leaving, and finishes the activity with
					// RESULT_OK.
					AppState.needRefresh = true;
					hostActivity.setResult(Activity.RESULT_OK);
					hostActivity.finish();
				} else {
					// Otherwise the bill bean gets the original amount and the discounts, and the
					// host activity shows the confirm step with it.
					payBill.setFormerMoney(formMoney);
					payBill.setSendCouponMoney(sendCouponMoney);
					payBill.setCouponMoney(couponMoney + sendCouponMoney);
					hostActivity.showConfirmFragment(payBill);
				}
			}
		} catch (JSONException e) {
			// Enables the button again so the user can retry after a malformed response.
			commitButton.setEnabled(true);
			LogUtil.logError("PayIndentFragment ", e);
			e.printStackTrace();
		}
	}

	// 刷新优惠券总额
	@SuppressWarnings("deprecation")
	private void refreshCouponSummary() {
		String moneyStr = moneyEdit.getText().toString();
		// With chosen rows the "usable" and "claim" hints are hidden; with none, one of them may
		// show.
		if (selectedCouponLayout.getChildCount() > 0) {
			// Value coupons skip the threshold; other coupons need an amount of at least
			// minUseMoney before their total is shown.
			if (!TextUtils.isEmpty(moneyStr) && (isValueCoupon || Double.parseDouble(moneyStr) >= minUseMoney)) {
				selectCouponText.setText(hostActivity.getResources().getString(R.string.already_choice, selectedCouponCount));
				// Applies value coupons in row order until they cover the amount. With values 30
				// and 50 and an amount of 60, row 0 shows 30 (30 < 60) and row 1 shows 60-30=30,
				// couponMoney becomes 60, and the remaining amount is 0 minus sendCouponMoney.
				if(isValueCoupon &&valueCouponMoneys.size() == selectedCouponLayout.getChildCount()){
					couponMoney = 0;
					double payMoney = Double.parseDouble(moneyStr);
					double allTempMoney = 0;
					for(int i = 0;i<selectedCouponLayout.getChildCount();i++){
						View layoutCoupon = selectedCouponLayout.getChildAt(i);
						TextView notUsedText = (TextView)layoutCoupon.findViewById(R.id.tv_money);
						if(valueCouponMoneys.get(i) + allTempMoney < payMoney){
							notUsedText.setText(hostActivity.getResources().getString(R.string.cny_sum, valueCouponMoneys.get(i)));
							couponMoney += valueCouponMoneys.get(i);
						} else{
							// A coupon that fills or overshoots the amount shows only the part
							// still uncovered, clamped at 0, and couponMoney is capped at the
							// amount.
							notUsedText.setText(hostActivity.getResources().getString(R.string.cny_sum, payMoney-allTempMoney<0? 0.00:payMoney-allTempMoney));
							couponMoney = payMoney;
						}
						allTempMoney = allTempMoney + valueCouponMoneys.get(i);
					}
					// The shown amount to pay is clamped at zero, while remainMoney keeps its
					// negative value.
					remainMoney = payMoney - couponMoney - sendCouponMoney;
					if (remainMoney > 0) {
						payMoneyText.setText(String.format(	hostActivity.getResources().getString(R.string.cny_sum),remainMoney));
					} else {
						payMoneyText.setText(String.format(	hostActivity.getResources().getString(R.string.cny_sum),0.00));
					}
				}
				selectCouponMoneyText.setText(hostActivity.getResources().getString(R.string.sum_coupon_select_money, couponMoney
						+ sendCouponMoney));
			} else {
				// Below the threshold, or with an empty amount, every value-coupon row shows 0 and
				// the total caption is cleared.
				if(isValueCoupon &&valueCouponMoneys.size() == selectedCouponLayout.getChildCount()){
					for(int i = 0;i<selectedCouponLayout.getChildCount();i++){//遍历券
						View layoutCoupon = selectedCouponLayout.getChildAt(i);
						TextView notUsedText = (TextView)layoutCoupon.findViewById(R.id.tv_money);
						notUsedText.setText(hostActivity.getResources().getString(R.string.cny_sum, 0.00));
					}
				}
				selectCouponText.setText(hostActivity.getResources().getString(R.string.pay_use_coupon_prompt, selectedCouponCount));
				selectCouponMoneyText.setText("");
			}
			usableCouponView.setVisibility(View.GONE);
			getCouponText.setVisibility(View.GONE);
		} else {
			// When a coupon can be claimed, that hint takes priority over the count of usable
			// coupons.
			if (canGetCoupon) {
				getCouponText.setText(hostActivity.getResources().getString(R.string.pay_get_coupon, getCouponMoney));
				getCouponText.setVisibility(View.VISIBLE);
				usableCouponView.setVisibility(View.GONE);
			} else if (couponList.size() > 0) {
				usableCouponView.setVisibility(View.VISIBLE);
				getCouponText.setVisibility(View.GONE);
			} else {
				usableCouponView.setVisibility(View.GONE);
				getCouponText.setVisibility(View.GONE);
			}
			selectCouponText.setText("");
			selectCouponMoneyText.setText("");
		}

	}

	// 刷新优惠券列表显示
	private void refreshCouponList() {
		// Resets every selection and the coupon discount, so a reload of the settings discards
		// coupons chosen earlier.
		selectedCouponLayout.removeAllViews();
		selectedCoupons.clear();
		hasCouponPending = false;
		canGetCoupon = false;
		couponMoney = 0;
		getCouponMoney = 0;
		if (couponList.size() > 0) {
			couponLayout.setVisibility(View.VISIBLE);
			usableCouponView.setText(String.format(hostActivity.getResources().getString(R.string.seven_coupon_sum), couponList.size()));// 显示优惠券个数
			if (!hasCouponPending) {
				for (MyCouponBean bean : couponList) {
					// Only range "2" entries affect claiming; each can overwrite the flags, so
					// later entries decide, except that an entry with a maximum of 0 leaves the
					// earlier state.
					if (bean.getPc_use_range().equals("2")) {
						if (bean.getIs_have() == 1) {
							canGetCoupon = false;
						} else {
							getCouponMoney = (int) bean.getMax_money();
							if (getCouponMoney > 0) {
								canGetCoupon = true;
							}
						}
					}
				}
				// With an empty list these refreshes are skipped, and the coupon row is hidden
				// instead.
				refreshSelectedCoupons();
				refreshPayAmount();
			}
		} else {
			couponLayout.setVisibility(View.GONE);
		}
	}

	// 刷新输入金额后减免优惠券计算结果
	private void refreshPayAmount() {
		String moneyStr = moneyEdit.getText().toString();
		// An empty amount shows 0 to pay and clears the gift discount, but couponMoney and
		// remainMoney keep their old values.
		if (TextUtils.isEmpty(moneyStr)) {// 输入金额为空的情况处理
			payMoneyText.setText(String.format(hostActivity.getResources().getString(R.string.cny_sum), 0.00));
			sendCouponMoney = 0;
		} else {
			double fromMoney = Double.parseDouble(moneyStr);
			// Walks tiers sorted by start amount: each non-last tier applies when the amount falls
			// in its range, and the last one applies from its start upward. With tiers 50→5 and
			// 100→15, an amount of 80 gives 5 and an amount of 120 gives 15.
			if (hasFullReduceCoupon && couponRules != null) {
				sendCouponMoney = 0;
				for (int i = 0; i < couponRules.size(); i++) {
					if ((couponRules.size() == 1)|| (i == couponRules.size() - 1)) {
						if (fromMoney >= Double.parseDouble(couponRules.get(i).getGr_start())) {
							sendCouponMoney = Double.parseDouble(couponRules.get(i).getGr_money());
						}
					} else if(fromMoney >= Double.parseDouble(couponRules.get(i).getGr_start())
							&& fromMoney < Double.parseDouble(couponRules	.get(i + 1).getGr_start())) {
						sendCouponMoney = Double.parseDouble(couponRules.get(i).getGr_money());
					}
				}
			} else {
				sendCouponMoney = 0;
			}
			// Discounts are subtracted only at or above the threshold; below it the full amount
			// remains due.
			if(fromMoney >= minUseMoney){
				remainMoney = fromMoney - couponMoney - sendCouponMoney;
			}else{
				remainMoney = fromMoney;
			}
			if (remainMoney > 0) {
				payMoneyText.setText(String.format(	hostActivity.getResources().getString(R.string.cny_sum), remainMoney));
			} else {
				payMoneyText.setText(String.format(	hostActivity.getResources().getString(R.string.cny_sum), 0.00));
			}

		}
		// Runs after remainMoney is set, because the summary reads the same money fields.
		refreshCouponSummary();
		// 刷新返钱
		if (isShowReward) {
			refreshBackMoneyText();
			backLayout.setVisibility(View.VISIBLE);
		} else {
			backLayout.setVisibility(View.GONE);
		}
	}

	// 刷新返钱信息
	private void refreshBackMoneyText() {
		// An unparsable amount shows a toast and leaves money at 0.
		double money = 0;
		String inputMoney = moneyEdit.getText().toString();
		if (!TextUtils.isEmpty(inputMoney)) {
			try {
				money = Double.parseDouble(inputMoney);
			} catch (NumberFormatException e) {
				ToastUtil.show(hostActivity, "请输入正确金额");
				e.printStackTrace();
			}
		}

		// Checks run in order: no reward, zero discount, value coupon, empty amount, below
		// threshold, and only then the tier calculation.
		if (!isReward) {// 当前店铺付款不会返钱
			backMoneyText.setText(R.string.pay_current_no_back);
		} else if (settleDiscount == 0) {// 商家设置的返钱折扣为0
			backMoneyText.setText(R.string.pay_mer_no_back);
		} else if (isValueCoupon){//储值券
			backMoneyText.setText(R.string.pay_value_coupon_no_back);
		} else if (TextUtils.isEmpty(inputMoney)) {// 输入框没有任何内容时，获得规则中最大的返钱金额
			if (rewardRules != null && rewardRules.size() != 0) {// 返钱规则不为空
				// With no amount typed, the last rule, taken as the highest tier, is shown as a
				// whole number.
				double rewardMoney = rewardRules.get(rewardRules.size() - 1);
				String moneyStr = hostActivity.getResources().getString(	R.string.pay_mer_no_connect, (int) rewardMoney);
				backMoneyText.setText(moneyStr);
			} else {
				String moneyStr = hostActivity.getResources().getString(	R.string.pay_arrive_back, (int) minUseMoney);
				backMoneyText.setText(moneyStr);
			}
		} else if(money <minUseMoney){// 本次付款达不到使用优惠券门槛
			// The threshold is shown truncated to an int; for example, 49.9 is shown as 49.
			String moneyStr = hostActivity.getResources().getString(	R.string.pay_arrive_back, (int) minUseMoney);
			backMoneyText.setText(moneyStr);
		} else {
			float backMoney = 0;
			if (money >= minUseMoney && rewardRules != null && rewardRules.size() > 0) {// 计算返钱金额
				// Scales the amount by the shop discount and picks the tier it lands in. With
				// rules [5, 10], a discount of 0.1 and an amount of 80, the scaled value is 8,
				// which lies between 5 and 10, so 5 is returned.
				double fromMoney = money * settleDiscount;// 计算出应该还额
				for (int i = 0; i < rewardRules.size(); i++) {
					if (rewardRules.size() == 1|| i == rewardRules.size() - 1) {
						if (fromMoney >= rewardRules.get(i)) {
							backMoney = rewardRules.get(i);
						}
					} else if(fromMoney >= rewardRules.get(i)
							&& fromMoney < rewardRules.get(i + 1)) {
						backMoney = rewardRules.get(i);
						break;
					}
				}
			}
			// Whole amounts show without decimals; others are formatted with two decimals.
			if (backMoney == (int)backMoney) {
				String backStr = hostActivity.getResources().getString(R.string.pay_back_least_money, (int)backMoney + "");
				backMoneyText.setText(backStr);
			} else {
				String backStr = hostActivity.getResources().getString(R.string.pay_back_least_money, String.format("%.2f", backMoney));
				backMoneyText.setText(backStr);
			}
		} 
	}


	// 显示优惠券金额超过付款金额提示框
	private void showOveruseDialog() {
		// Built only when the discounts exceed the amount of a non-value-coupon payment.
		confirmDialog = new AlertDialogBuilder(hostActivity);
		confirmDialog.setNegativeText(R.string.cancel);
		confirmDialog.setPositiveText(R.string.continue_pay);
		confirmDialog.setClickListener(this);
		confirmDialog.setPositiveVisible(true);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setClickListener(new PositiveClickListener(this));
		// Uses the absolute value of the negative remainder; for example, -12.5 is shown as 12.5.
		confirmDialog.setMessage(String.format(hostActivity.getResources().getString
				(R.string.overuse_coupon_hint),Math.abs(remainMoney)));
		confirmDialog.show();
	}

	// 弹出不能使用优惠券提示
	@SuppressWarnings("deprecation")
	private void showCannotUseDialog() {
		// The message includes the threshold truncated to an int; the click handling goes to a
		// NegativeClickListener holding this fragment.
		new AlertDialogBuilder(hostActivity).setPositiveText(R.string.pay_could_not_use_continue).setTitleVisible(true)
		.setNegativeText(R.string.cancel).setCancelable(true).setNegativeVisible(true)
		.setMessage(hostActivity.getResources().getString(R.string.pay_could_not_use_coupon, (int) minUseMoney))
		.setCanceledOnTouchOutside(false).setPositiveVisible(true).setClickListener(
				new NegativeClickListener(this)).show();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The layout must be set before initTitleBar, because that method looks up every view and
		// then starts loading.
		setBodyLayout(R.layout.myindent_pay_bill);
		initTitleBar();
	}

	@SuppressWarnings({"deprecation", "unchecked"})
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK from the chooser carries either a full selection or only the position of a
		// claimed coupon.
		if (requestCode == COUPON_REQUEST_CODE && resultCode == Activity.RESULT_OK) { // 从优惠券界面返回
			// The full selection replaces the chosen coupons, count, discount and value flag,
			// which the refreshes below read.
			if (data.hasExtra(COUPON_DATA_KEY) && data.hasExtra(ALREADY_NUMBER_KEY) && data.hasExtra(COUPONS_MONEY_KEY)) {
				// 从支付界面跳过来，直接使用或领取后回到了本界面
				selectedCoupons = (HashMap<String, HashMap<String, MyCouponBean>>) data.getSerializableExtra(COUPON_DATA_KEY);// 从优惠券列表界面返回后刷新
				selectedCouponCount = data.getIntExtra(ALREADY_NUMBER_KEY, 0);
				couponMoney = data.getDoubleExtra(COUPONS_MONEY_KEY, 0);
				isValueCoupon = data.getBooleanExtra(RETURN_COUPON_ISVALUE_KEY, false);
				// Cleared because refreshSelectedCoupons fills it again from position 0.
				valueCouponMoneys.clear();
				// A position of -1 or one outside the list means nothing was claimed; otherwise
				// that entry is marked as held, gets its number, and claiming is turned off.
				int pos = data.getIntExtra(RETURN_COUPON_POS_KEY, -1);// 领取的优惠券位置
				if (pos != -1 && couponList != null	&& couponList.size() > pos) {// 领取的优惠券不为空
					couponList.get(pos).setIs_have(1);
					couponList.get(pos).setPc_num(data.getStringExtra(PS_ORDER_NUM_KEY));
					canGetCoupon = false;
				}
				// Sets the flag and reruns the row rebuild and amount refresh, in that order, so
				// the summary sees the new rows.
				AppState.needRefresh = true;
				refreshSelectedCoupons();
				refreshPayAmount();
			} else if (data.hasExtra(RETURN_COUPON_POS_KEY)){
				// 仅仅领取了优惠券(没有跳到支付界面)
				int pos = data.getIntExtra(RETURN_COUPON_POS_KEY, -1);// 领取的优惠券位置
				// Same claim handling as above, for a result that carries no selection.
				if (pos != -1 && couponList != null && couponList.size() > pos) {// 领取的优惠券不为空
					couponList.get(pos).setIs_have(1);
					couponList.get(pos).setPc_num(data.getStringExtra(PS_ORDER_NUM_KEY));
					canGetCoupon = false;
				}
				AppState.needRefresh = true;
				refreshSelectedCoupons();
				refreshPayAmount();
			}
		} else if (requestCode == COUPON_REQUEST_CODE && resultCode == 1){
			// 重新加载支付信息
			loadPayInfo();
		}
	}

	@Override
	public void onClick(View v) {
		// Handles clicks for all views registered in initTitleBar.
		switch (v.getId()) {
		case R.id.rl_coupon:// 选择优惠券
			openCouponChoice();
			break;
		case R.id.money_clean_button:// 清空输入框
			moneyEdit.setText("");
			cleanButton.setVisibility(View.INVISIBLE);
			break;
		case R.id.btn_commit_pay:// 确认支付
			try {
				// An empty or non-numeric amount throws from parseDouble and ends in the format
				// toast below.
				if (Double.parseDouble(moneyEdit.getText().toString().trim()) < couponUseRule.getMoney_limit()				&& selectedCoupons.size() > 0 && !isValueCoupon) {// 付款金额小于优惠券最低使用金额
					showCannotUseDialog();
				} else if (remainMoney < 0 && !isValueCoupon) {// 优惠券的抵扣金额超过正常支付金额
					showOveruseDialog();
				} else {
					// Disabled until onRequestFailed or a JSON error re-enables it, so a double tap
					// does not send two payments.
					commitButton.setEnabled(false);
					// Reached only when neither dialog applies; value coupons always take this
					// path.
					requestPay(true);
				}
			} catch (NumberFormatException e) {
				ToastUtil.show(hostActivity, R.string.price_format_error);
			}
			break;
		// Both input fields post message 1 to the scroll handler, the same as on a focus change.
		case R.id.edittext_pay_money:
		case R.id.et_remark:
			scrollHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a PayIndentFragmentActivity, because its confirm step is called on a
		// successful pay.
		hostActivity = (PayIndentFragmentActivity) getActivity();
		billId = getArguments().getString("bui_id");
		payBill = new PayIndentBillBean();
		payBill.setBuiId(billId);
		// Without a bill id nothing can be loaded, so the screen closes right away.
		if (TextUtils.isEmpty(billId)) {
			ToastUtil.show(hostActivity, R.string.operation_fail);
			hostActivity.finish();
		}
	}

	/**
	 * Created when the fragment is built and given the fragment; onClick and onFocusChange post
	 * message 1 to it.
	 */
	@SuppressLint("HandlerLeak")
	Handler scrollHandler = new ScrollHandler(this);

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.edittext_pay_money:
			// The clear button shows only while the amount field has focus and holds text.
			if (hasFocus && moneyEdit.getText().length() > 0) {
				cleanButton.setVisibility(View.VISIBLE);
			} else {
				cleanButton.setVisibility(View.GONE);
			}
			scrollHandler.sendEmptyMessage(1);
			break;
		case R.id.et_remark:
			scrollHandler.sendEmptyMessage(1);
			break;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit of the amount field; clearing the text inside it fires this callback
		// again, with empty text.
		try{
			String money =  moneyEdit.getText().toString();
			// Input that starts with a dot is cleared at once, which keeps afterTextChanged from
			// seeing a dot at index 0.
			if (money!=null && money.startsWith(".")) {//当输入以.开头时，提示并清空
				ToastUtil.show(hostActivity,R.string.illegal_character);
				moneyEdit.getText().clear();
			}
			else {
				// Only an amount greater than 0 enables paying; "0" or "0.00" keeps the button
				// disabled.
				if (money.length()>0 && Double.valueOf(money)>0) {
					cleanButton.setVisibility(View.VISIBLE);
					commitButton.setEnabled(true);
				}else {
					cleanButton.setVisibility(View.INVISIBLE);
					commitButton.setEnabled(false);	
				}
				// Recomputes the amounts on each change so both the pay total and the reward
				// caption follow the input.
				refreshPayAmount();//当数据更新后刷新返钱显示
			}
		}catch(NumberFormatException e){
			// Text that does not parse as a number is cleared after a toast.
			ToastUtil.show(hostActivity, R.string.price_format_error);
			moneyEdit.getText().clear();
		}
	}
}
