/*
 * Runs the payment page where the user picks a merchant, enters an amount, chooses coupons, and
 * submits a payment request. On the first resume, selectMerchant sends one combined request keyed
 * by setInfoKeys. Its response goes through parseSetInfoResponse and parsePerPayInfo, then
 * loadCoupons, then refreshCouponList, refreshAmount, refreshCouponButton and refreshBackHint,
 * which rebuild the coupon rows, totals and reward hint. These methods share mutable fields such
 * as couponMoney, sendCouponMoney, payableMoney, valueCouponMode and selectedCoupons, so the order
 * in which they run decides the amounts shown. Tapping a pay button runs the checks in onClick,
 * possibly shows a dialog, and then calls confirmPay and requestPay. handlePayResult reads the
 * reply and opens a success or confirmation screen, whose OK result reloads the page.
 */
package com.lornebex.client.ui.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.CouponSendBean;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.MyCouponBean;
import com.lornebex.client.bean.PayIndentBillBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.CouponUseRuleBean;
import com.lornebex.client.ui.launch.AutoScroller;
import com.lornebex.client.ui.launch.GuidePagerAdapter;
import com.lornebex.client.ui.share.ShareController;
import com.lornebex.client.ui.usercenter.account.SetPasswordActivity;
import com.lornebex.client.ui.usercenter.coupon.CouponNumbers;
import com.lornebex.client.ui.usercenter.coupon.MyCouponChoiceActivity;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.AlertDialogBuilder;
import com.lornebex.client.widget.CanListenScrollView;
import com.lornebex.client.widget.ChildViewPager;
import com.lornebex.client.widget.OnScrollChangedListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the amount field's text watcher, the click and focus listener for the
 * inputs and rows, and the scroll listener of the scroll view, so every UI callback ends in the
 * same shared fields.
 */
public class PayActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
		View.OnFocusChangeListener, OnScrollChangedListener {

	RelativeLayout centerPayLayout;
	EditText payMoneyEdit;
	public RelativeLayout payLayout;
	CanListenScrollView scrollView;
	ImageView helpImage;
	ChildViewPager adviceViewPager;
	/**
	 * Set in initListeners and cleared in onDestroy only while it still refers to the page being
	 * destroyed.
	 */
	public static PayActivity instance;

	private final String logTag = "PayActivity";

	private final int rangeNone = 0, rangeCash = 1, rangeSend = 2,
			rangeValue = 3;

	private final int useRangeCash = 1, useRangeSend = 2, useRangeValue = 3,
			useRangeMax = 4;

	private final int useRangeFixed = 2;

	private View topLine;
	private RelativeLayout connWifiLayout, sevenCouponLayout, backLayout;
	private LinearLayout sevenCouponContainer, couponItemContainer;
	private TextView shopNameText, addressText, selectMerText, payMoneyText,
			selectCouponText, getCouponText, moneyText, backMoneyText,
			couponCanUseText, titleRightText;// 可用七七代金券张数或需要达到的金额
	private ImageButton cleanButton;
	private Button payButton, payPayButton;
	private EditText remarkEdit;// 消费附加信息

	// 所有可使用的优惠券（通过/puser_cashcoupon_perpay接口获得）
	private ArrayList<MyCouponBean> myCoupons;
	// 送券的赠送规则（通过/puser_cashcoupon_perpay接口获得）
	private ArrayList<CouponSendBean> sendCouponRules;
	// 所有优惠券的使用规则（通过/cashcoupon_setinfo接口获得）
	private CouponUseRuleBean couponUseRule;
	// 已选择的优惠券
	private HashMap<String, HashMap<String, MyCouponBean>> selectedCoupons;

	// 可返利标准设置信息
	private ArrayList<Float> rewardRules;

	/**
	 * Maps the position of each value coupon row (pc_use_range "3") to its face value, in the
	 * order refreshCouponList adds the rows. refreshCouponButton reads it by child index, and only
	 * when its size equals the row count. It is cleared only when a new selection comes back in
	 * onActivityResult.
	 */
	private HashMap<Integer, Float> couponValues;
	// 已选择的七七代金券的总面额
	private double couponMoney;
	private int selectedCouponCount; // 已选择七七代金券个数
	private double sendCouponMoney; // 已选择的送券的面值
	private int couponCount;// 用户可用七七代金券张数
	private double minCouponAmount;// (订单金额满)多少元用券
	private double settleDiscount;// 商家给客户的折扣，用于计算返利
	/**
	 * Amount after coupon and send-coupon deductions, written by refreshAmount and, in value mode,
	 * by refreshCouponButton. It can be negative when coupons exceed the amount, and onClick
	 * checks for that case.
	 */
	private double payableMoney;
	/**
	 * Truncated to int from the max_money of a send coupon the user has not used; with several
	 * such coupons, loadCoupons keeps the last one it scans.
	 */
	private int sendCouponMaxMoney;// 可获得的送券最大值

	private PayIndentBillBean payBill;

	private boolean hasMerchant;// 用户是否已选择商家
	// 当前商家是否支持在线支付
	private boolean merchantPayEnabled;
	// 是否使用价值币
	private boolean valueCouponMode;
	// 当前商家是否可返利
	private boolean rewardEnabled;
	// 是否显示返利提示
	private boolean showReward;
	private boolean hasSendCoupon;// 用户是否已经选择了送券
	private boolean canGetCoupon;// 用户当前消费时是否可以获得七七券
	private boolean sendCouponUsed;// 用户是否已经使用过送券了
	boolean payLayoutHidden;
	private Resources resources;
	private boolean isCodePay;// 是否是大按钮码支付，默认不是
	/**
	 * Holds the last six digits of the clock value from the most recent non-code payment. The
	 * code-pay branch of requestPay sends it as "code".
	 */
	private String payCode = "";

	/**
	 * Doubles as the request key: onRequestSuccess compares the key against this string to tell
	 * the merchant-info reply apart from payment replies. adInfoKeys is sent as the "setaction"
	 * parameter of that same request.
	 */
	private final String setInfoKeys = "cashcoupon_setinfo,puser_cashcoupon_perpay,perpay_setinfo";
	private final String adInfoKeys = "ad_banner,order_use_coupon,ad_text,coupon_count,isreward,reward_data,isshowreward";
	/**
	 * These hold the merchant currently loaded. selectMerchant compares new values against them to
	 * decide whether a reload is needed.
	 */
	String merchantId = "", merchantName = "";

	/**
	 * Public entry that sends message 2, the same message this page sends after focus, click and
	 * coupon-list changes.
	 */
	public void updatePayBar() {
		scrollHandler.sendEmptyMessage(2);
	}

	@SuppressLint("HandlerLeak")
	Handler scrollHandler = new PayScrollHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the id is preset here; merchantName stays empty, so parsePerPayInfo later fills it
		// from the server's "bui_name".
		if (getIntent().hasExtra("set_to_pay")) {
			merchantId = getIntent().getStringExtra("set_to_pay");

		}

		initLayout();
	}

	private void initLayout() {
		// The layout must be inflated before bindViews, because every findViewById there looks up
		// views in it.
		setContentView(R.layout.pay_main);
		setTitle(R.string.pay_indent_title);
		bindViews();
		initListeners();
	}

	/**
	 * The casts match the view types declared in pay_main. The cached resources are read later by
	 * the refresh methods for colours, strings and text sizes.
	 */
	private void bindViews() {
		resources = getResources();
		titleRightText = (TextView) findViewById(R.id.tv_title_right);
		cleanButton = (ImageButton) findViewById(R.id.ibtn_clean);
		helpImage = (ImageView) findViewById(R.id.iv_help);
		topLine = findViewById(R.id.v_top_line);
		couponItemContainer = (LinearLayout) findViewById(R.id.ll_coupon_item);
		sevenCouponContainer = (LinearLayout) findViewById(R.id.ll_seven_coupon);
		connWifiLayout = (RelativeLayout) findViewById(R.id.rl_conn_wifi);
		sevenCouponLayout = (RelativeLayout) findViewById(R.id.rl_seven_coupon);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		payLayout = (RelativeLayout) findViewById(R.id.rl_pay);
		centerPayLayout = (RelativeLayout) findViewById(R.id.rl_center_pay);
		selectMerText = (TextView) findViewById(R.id.tv_select_mer);
		addressText = (TextView) findViewById(R.id.tv_address);
		shopNameText = (TextView) findViewById(R.id.tv_shop_name);
		payMoneyText = (TextView) findViewById(R.id.tv_pay_money);
		moneyText = (TextView) findViewById(R.id.tv_money);
		couponCanUseText = (TextView) findViewById(R.id.tv_coupon_can_use);
		getCouponText = (TextView) findViewById(R.id.tv_get_couopn);
		selectCouponText = (TextView) findViewById(R.id.tv_select_coupon);
		backMoneyText = (TextView) findViewById(R.id.tv_back_moeny);
		payMoneyEdit = (EditText) findViewById(R.id.et_pay_money);
		remarkEdit = (EditText) findViewById(R.id.et_remark);
		payPayButton = (Button) findViewById(R.id.btn_pay_pay);
		payButton = (Button) findViewById(R.id.btn_pay);
		scrollView = (CanListenScrollView) findViewById(R.id.sl_view);
		adviceViewPager = (ChildViewPager) findViewById(R.id.vp_advice);
	}

	/**
	 * Creates the collections and beans here, before any request, so the refresh methods and
	 * onClick find them present on the first response.
	 */
	@SuppressLint("UseSparseArrays")
	private void initListeners() {
		// The static instance points to the latest created page until it is destroyed.
		instance = this;
		titleRightText.setText(R.string.pay_bone_buy);
		titleRightText.setTextAppearance(this, R.style.text_color_white_size28);
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setOnClickListener(this);

		cleanButton.setOnClickListener(this);
		connWifiLayout.setOnClickListener(this);
		sevenCouponLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);
		payPayButton.setOnClickListener(this);
		helpImage.setOnClickListener(this);

		remarkEdit.setOnFocusChangeListener(this);
		remarkEdit.setOnClickListener(this);
		payMoneyEdit.setOnClickListener(this);
		payMoneyEdit.setOnFocusChangeListener(this);
		payMoneyEdit.addTextChangedListener(this);

		selectedCoupons = new HashMap<String, HashMap<String, MyCouponBean>>();
		couponValues = new HashMap<Integer, Float>();
		couponUseRule = new CouponUseRuleBean();
		payBill = new PayIndentBillBean();
		myCoupons = new ArrayList<MyCouponBean>();
		sendCouponRules = new ArrayList<CouponSendBean>();
		rewardRules = new ArrayList<Float>();

		// Kept disabled until parseSetInfoResponse finishes loading coupons and enables the row.
		sevenCouponLayout.setEnabled(false);
		scrollView.setOnScrollChangedListener(this);

		AppState.needRefresh = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initListeners sets needRefresh to true, so the first resume always loads the merchant data.
		// Later resumes do not reload unless another step sets the flag again.
		if (AppState.needRefresh) {
			selectMerchant(merchantId, merchantName); // 创建三个请求同时发出
		}
		AppState.needRefresh = false;
	}

	/**
	 * Normalises null to "" so that the equals checks below and the later TextUtils checks work
	 * with extras that may be absent. An empty id still sends the request, only without "bui_id",
	 * and marks hasMerchant false so the page shows general coupon and reward info.
	 */
	final void selectMerchant(String id, String name) {
		LogUtil.logInfo(logTag, "id--" + id + "," + "name--" + name
				+ ",needref" + AppState.needRefresh);
		if (id == null) {
			id = "";
		}
		if (name == null) {
			name = "";
		}
		// The request is sent only when the merchant id or name changes, or when AppState.needRefresh
		// forces a reload. Callers set needRefresh to true to refetch for the same merchant.
		if (!id.equals(merchantId) || !name.equals(merchantName)
				|| AppState.needRefresh == true) {

			// The buttons stay disabled while loading. parseSetInfoResponse re-enables them only
			// for an amount above zero, and handlePayResult re-enables them after a payment reply.
			payButton.setEnabled(false);
			payPayButton.setEnabled(false);
			sevenCouponLayout.setEnabled(false);

			AppState.needRefresh = false;
			// Resets value mode, because a new load discards the previous coupon selection in
			// loadCoupons.
			valueCouponMode = false;
			merchantId = id;
			merchantName = name;
			shopNameText.setText(merchantName);

			HashMap<String, String> map = new HashMap<String, String>();
			if (TextUtils.isEmpty(merchantId)) {
				hasMerchant = false;
			} else {
				map.put("bui_id", merchantId);
				hasMerchant = true;
			}
			map.put("mac", DeviceUtil.getMacAddress(this));
			map.put("pus_imei", DeviceUtil.getDeviceId(this));
			map.put("is_stored", "1");
			map.put("setaction", adInfoKeys);
			// The reply arrives in onRequestSuccess or onRequestFailed under the key setInfoKeys.
			requestData(setInfoKeys, map);
		}
	}

	/**
	 * After a failure the pay buttons keep the disabled state that selectMerchant set before the
	 * request.
	 */
	@Override
	public void onRequestFailed(String key, String msg) {
		ToastUtil.show(this, msg);
		loadingHelper.dismiss();
	}

	/**
	 * Any key other than setInfoKeys is a payment reply; handlePayResult itself ignores a body
	 * that has neither "perpay" nor "get_perpay_bycode".
	 */
	@Override
	public void onRequestSuccess(String key, String response) {
		if (key.equals(setInfoKeys)) {
			parseSetInfoResponse(response);
		} else {
			handlePayResult(response);
		}
	}

	/**
	 * Setting needRefresh makes selectMerchant resend even though the id and name are unchanged.
	 */
	@Override
	public void onRetryRequests(Collection<String> key) {
		if (key.contains(setInfoKeys)) {
			AppState.needRefresh = true;
			selectMerchant(merchantId, merchantName);

		}
	}

	/**
	 * 解析付款所需信息
	 * 
	 * @param response
	 */
	private void parseSetInfoResponse(String response) {

		// Any exception in this block hides the coupon section. parsePerPayInfo catches its own
		// JSONException, so its failures do not reach this handler.
		try {
			JSONObject jobj = new JSONObject(response);

			// Must run before loadCoupons and refreshAmount, which read couponCount,
			// minCouponAmount, showReward and the reward fields it sets.
			parsePerPayInfo(response);
			// 解析使用规则
			couponUseRule = JsonUtil.fromJson(jobj.getString("cashcoupon_setinfo"),
					CouponUseRuleBean.class);
			// 解析优惠券列表
			myCoupons = (ArrayList<MyCouponBean>) JsonUtil.fromJson(jobj.getString("puser_cashcoupon_perpay"),
					new MyCouponListToken(this).getType());
			// getJSONArray throws when the key holds anything other than an array, and control
			// then goes to the catch, which hides the coupon section.
			JSONArray couponsArray = jobj.getJSONArray("puser_cashcoupon_perpay");

			if (couponsArray != null && couponsArray.length() > 0) {
				JSONObject couponObj = new JSONObject();// 七七券中的送券
				// Each send coupon (pc_use_range "2") replaces sendCouponRules with its own
				// give_role list, so with several send coupons the list from the last one is kept.
				for (int i = 0; i < couponsArray.length(); i++) {
					couponObj = (JSONObject) couponsArray.get(i);

					// 获取七七券中的送券

					if ("2".equals(couponObj.optString("pc_use_range"))) {
						sendCouponRules = (ArrayList<CouponSendBean>) JsonUtil.fromJson(
								couponObj.getString("give_role"),
								new CouponSendListToken(this).getType());
						LogUtil.logInfo(logTag, sendCouponRules.size() + "赠送券使用规则");
					}
				}
			}

			// loadCoupons clears the previous selection and counters before the totals are
			// recomputed.
			loadCoupons();// 加载优惠券
			sevenCouponLayout.setEnabled(true);// 设置七七代金券栏可点击
			// When an amount is already typed and above zero, the buttons disabled in
			// selectMerchant are turned back on; otherwise they stay disabled.
			if (!TextUtils.isEmpty(payMoneyEdit.getText().toString().trim())) {// 当输入的消费金额不为空且大于0时
				if (Double.parseDouble(payMoneyEdit.getText().toString().trim()) > 0) {
					payButton.setEnabled(true);
					payPayButton.setEnabled(true);// 确认设置按钮可点击
				}
			}

			if (!TextUtils.isEmpty(payMoneyEdit.getText().toString().trim())
					&& remarkEdit.hasFocus()) {// 且当前焦点在备注处时
			} else {
				// PayFocusRunnable is posted after 500 ms in every case except an entered amount
				// while the remark field holds focus.
				new Handler().postDelayed(new PayFocusRunnable(this), 500);
			}

			// Runs even when loadCoupons skipped it because no coupons came back, so the totals
			// still match the current amount.
			refreshAmount();// 刷新消费金额
			scrollHandler.sendEmptyMessage(2);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.logError("CouponSelelectList", e);
			sevenCouponContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 解析付款设置信息
	 * 
	 * @param response
	 */
	private void parsePerPayInfo(String response) {
		// If "perpay_setinfo" is missing, getJSONObject throws and every field below keeps its
		// value from the earlier load.
		try {

			JSONObject jsonObject = new JSONObject(response);
			JSONObject perpayObject = jsonObject.getJSONObject("perpay_setinfo");

			// 获取banner
			showAdBanners(perpayObject.optJSONArray("ad_banner"));

			// 获取商家最低使用金额
			minCouponAmount = perpayObject.optDouble("order_use_coupon", 0);

			payBill.setPrivilege(perpayObject.optString("ad_text"));// 消费金额下方的广告文字
			couponCount = perpayObject.optInt("coupon_count", 0);// 可用七七券的张数
			// 当前商家是否在线支付
			merchantPayEnabled = perpayObject.optInt("bui_ispay", 0) == 1;
			// refreshBackHint reads this list as reward thresholds sorted in ascending order, and
			// uses its last element as the highest reward.
			rewardRules = (ArrayList<Float>) JsonUtil.fromJson(perpayObject.optString("reward_data"),
					new FloatListToken(this).getType());// 当前商家可返利标准

			// 当前商家是否可返利
			rewardEnabled = perpayObject.optInt("isreward", 0) == 0 ? false
					: true;
			// 当前商家是否显示返利提示
			showReward = perpayObject.optInt("isshowreward", 0) == 0 ? false
					: true;
			// 当前商家的给客户的折扣
			settleDiscount = perpayObject.optDouble("bui_settle_dis", 0);

			addressText.setText(perpayObject.optString("bui_address"));// 当前商家的地址
			// The server name replaces the local one when the local one is empty or differs, so a
			// merchant preset only by id gets its name here.
			if (TextUtils.isEmpty(merchantName)
					|| !merchantName.equals(perpayObject.optString("bui_name"))) {
				merchantName = perpayObject.optString("bui_name");// 当前商家的名称
				shopNameText.setText(merchantName);
			}
			if (TextUtils.isEmpty(merchantName)) {// 若当前商家的名称为空，则显示未选择底部即可
				shopNameText.setVisibility(View.GONE);
				selectMerText.setVisibility(View.VISIBLE);
				addressText.setVisibility(View.GONE);
			} else {
				shopNameText.setVisibility(View.VISIBLE);
				selectMerText.setVisibility(View.GONE);
				addressText.setVisibility(View.VISIBLE);
			}

			LogUtil.logInfo(logTag, "isReward:" + rewardEnabled + "--"
					+ "backRule" + rewardRules.size() + "--" + "buiSettleDis:"
					+ settleDiscount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置刷卡的banner
	 * 
	 */
	private void showAdBanners(JSONArray bannerUrls) {
		try {
			if (bannerUrls != null && bannerUrls.length() != 0) {
				GuidePagerAdapter adapter = new GuidePagerAdapter();
				List<View> views = new ArrayList<View>();

				for (int i = 0; i < bannerUrls.length(); i++) {
					JSONObject banner = bannerUrls.getJSONObject(i);
					View view = LayoutInflater.from(this).inflate(
							R.layout.guide_layout_img_item, null);
					ImageView imgView = (ImageView) view
							.findViewById(R.id.iv_guide_img);
					String url = banner.optString("ad_banner", "");
					ImageLoader.getInstance().displayImage(url, imgView);
					views.add(view);
				}

				adapter.setViews(views);
				adviceViewPager.setAdapter(adapter);
				adviceViewPager.setVisibility(View.VISIBLE);
				topLine.setVisibility(View.VISIBLE);

				adapter.notifyDataSetChanged();
				final AutoScroller autoScroller = new AutoScroller(this,
						adviceViewPager);
				autoScroller.setRunning(true);
				adviceViewPager.setOnSingleTouchListener(new PayTaskCallback(this,
							bannerUrls, views, autoScroller));
			} else {
				adviceViewPager.setVisibility(View.GONE);
				topLine.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			LogUtil.logException(e);
			adviceViewPager.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	/**
	 * 显示优惠券超出消费总价值、是否继续支付的对话框
	 * 
	 * @param checked
	 *            是否使用了暂存的送券
	 */
	private void showOverUseCouponDialog(final boolean checked) {
		// The message shows the overshoot as a positive number: an amount of 50 with 60 in coupons
		// leaves payableMoney at -10 and displays 10. The checked flag is handed to
		// PayToggleClickListener for the continue action.
		new AlertDialogBuilder(this)
				.setNegativeText(R.string.cancel)
				.setPositiveText(R.string.continue_pay)
				.setCancelable(false)
				.setPositiveListener(
						new PayToggleClickListener(this,
								checked)).setButtonsVisible(true).setMessage(getString(R.string.overuse_coupon_hint,
						Math.abs(payableMoney))).show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_title_right:// 标题右侧的按钮
			// While the help image is showing, this button only closes it and restores the pay bar
			// if that bar had been hidden. Otherwise it hides the keyboard and posts
			// PayLayoutRunnable after 100 ms.
			if (helpImage != null && helpImage.getVisibility() == View.VISIBLE) {
				if (payLayoutHidden) {
					payLayout.setVisibility(View.VISIBLE);
				}
				helpImage.setVisibility(View.GONE);
			} else {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				new Handler().postDelayed(new PayLayoutRunnable(this), 100);
			}
			break;
		case R.id.rl_conn_wifi:// 选择商家，设置商家
			// Request code 2 is handled in onActivityResult, which passes the returned bui_id and
			// bui_name to selectMerchant.
			Intent intent = new Intent(this, PayChooseMerListActivity.class);
			intent.putExtra("isSetResult", true);
			intent.putExtra("bui_id", merchantId);
			startActivityForResult(intent, 2);
			break;
		case R.id.ibtn_clean:// 输入金额中的清除按钮
			// Clearing fires onTextChanged, which hides the clean button, disables both pay
			// buttons and refreshes the totals.
			payMoneyEdit.getText().clear();
			break;
		case R.id.rl_seven_coupon:// 点击七七券框
			openCouponChoice();
			break;
		case R.id.et_pay_money:
		case R.id.et_remark:
			// Setting isEditingInput keeps the floating pay bar hidden on later scrolls while an input
			// is being edited.
			AppState.isEditingInput = true;
			scrollHandler.sendEmptyMessage(2);
			break;
		case R.id.btn_pay:// 右侧的 支付按钮
		case R.id.btn_pay_pay:// 底部的支付按钮
			if (!TextUtils.isEmpty(payMoneyEdit.getText())) {
				// Text that fails to parse leaves money at 0 and goes on through the checks with
				// that value.
				double money = 0;
				try {
					money = Double.parseDouble(payMoneyEdit.getText().toString()
							.trim());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// The checks run in this order: merchant chosen, merchant accepts online payment,
				// user logged in. Each failure shows a message and stops.
				if (!hasMerchant) {// 若用户尚未选择商家
					ToastUtil.show(this, R.string.pay_select_mer_first);
					return;
				}

				if (!merchantPayEnabled) {
					ToastUtil.show(this,
							R.string.pay_current_mer_no_open_pay);
					return;
				}

				if (!LoginInfoBean.getInstance(this).isLogin()) {

					ToastUtil.show(this, R.string.set_pswd_first);
					Intent passwordIntent = new Intent(this,
							SetPasswordActivity.class);
					// A user who is not logged in is sent to SetPasswordActivity with type 1 and
					// the stored mobile number.
					passwordIntent.putExtra("type", 1);
					passwordIntent.putExtra("phone", LoginInfoBean.getInstance(this).getMobile());
					startActivity(passwordIntent);
					return;
				}

				// Example: with a minimum of 100, an amount of 120, sendCouponUsed true and no
				// send coupon in the current selection, the flag becomes true. Any amount below
				// 100 leaves it false.
				boolean hasUsedSendCoupon = false;// 标记是否使用了送券(暂存)
				if (myCoupons != null && myCoupons.size() > 0) {
					if (sendCouponUsed && (!hasSendCoupon)
							&& money >= minCouponAmount) { // 若用户已使用过送券,送券不是暂存，且消费金额大于等于商家设置的送券可使用最低金额时
						hasUsedSendCoupon = true;
					}
				}
				// With coupons selected, the checks run in order: amount below the minimum, then a
				// negative payable amount, then a held send coupon, each with its own dialog.
				// Value mode skips the first two checks. Without a selection, only the
				// held-send-coupon dialog can interrupt confirmPay(false).
				if (selectedCouponCount > 0) {// 若已使用优惠券

					if (money < minCouponAmount && (!valueCouponMode)) { // 若付款金额小于商家设置的可使用优惠券最小金额且使用的优惠券不是价值币时
						showCouponNotUseDialog();
						return;
					}

					if (payableMoney < 0 && (!valueCouponMode)) {// 实际支付金额小于0
						showOverUseCouponDialog(hasUsedSendCoupon);
						return;
					}
					if (hasUsedSendCoupon) {
						showTemporaryCouponDialog(true);
						return;
					}
					confirmPay(true);
				} else {
					if (hasUsedSendCoupon) {
						showTemporaryCouponDialog(false);
						return;
					}
					confirmPay(false);
				}
			}
			break;
		case R.id.iv_help:
			// Tapping the help image closes it, with the same pay-bar restore as the title button
			// and the back key.
			helpImage.setVisibility(View.GONE);
			if (payLayoutHidden) {
				payLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 消费金额未达到商家设置的最低金额、无法使用优惠券时显示的对话框
	 */
	private void showCouponNotUseDialog() {
		// The minimum is shown truncated to an int, so 99.5 appears as 99. The continue action is
		// handed to PayCancelClickListener.
		new AlertDialogBuilder(this)
				.setPositiveText(R.string.pay_could_not_use_continue).setPositiveHighlighted(true)
				.setNegativeText(R.string.cancel).setNegativeVisible(true)
				.setPositiveVisible(true)
				.setMessage(getResources().getString(R.string.pay_could_not_use_coupon,
						(int) minCouponAmount)).setCancelable(false).setButtonsVisible(true)
				.setPositiveListener(new PayCancelClickListener(
						this)).show();
	}

	/**
	 * 打开优惠券选择页面
	 */
	final void openCouponChoice() {
		String formerText = payMoneyEdit.getText().toString();
		if (canGetCoupon) {
			// Example: with a minimum of 100, an amount of 80 and nothing selected, this condition
			// takes the ShareController path instead of opening the chooser.
			if (selectedCouponCount <= 0
					&& (!hasMerchant || TextUtils.isEmpty(formerText)
							|| !(Double.parseDouble(formerText) >= minCouponAmount))) {
				new ShareController(this).setCallback(new PayShareCallback(this));
			} else {
				// The chooser receives the current selection, the coupon list, the rules, the
				// minimum, whether the amount reaches it, and the value-mode flag. Its reply comes
				// back under request code 0.
				Intent intent = new Intent(this, MyCouponChoiceActivity.class);
				intent.putExtra(MyCouponChoiceActivity.TYPE_KEY, MyCouponChoiceActivity.CHOICE_LIST_KEY);
				intent.putExtra(MyCouponChoiceActivity.COUPON_DATA_KEY, selectedCoupons);
				intent.putExtra(MyCouponChoiceActivity.DATA_KEY, myCoupons);
				intent.putExtra(MyCouponChoiceActivity.RULE_KEY, couponUseRule);
				intent.putExtra(MyCouponChoiceActivity.COUPON_RULE_KEY, couponUseRule.getCoupon_rules());
				intent.putExtra("bui_id", merchantId);
				intent.putExtra(MyCouponChoiceActivity.PAY_MONEY_KEY, minCouponAmount);
				if (!TextUtils.isEmpty(formerText)) {
					intent.putExtra(MyCouponChoiceActivity.ARRIVE_MONEY_KEY,
							Double.parseDouble(formerText) >= minCouponAmount);
				} else {
					intent.putExtra(MyCouponChoiceActivity.ARRIVE_MONEY_KEY, false);
				}
				intent.putExtra(MyCouponChoiceActivity.RETURN_COUPON_ISVALUE_KEY, valueCouponMode);
				startActivityForResult(intent, 0);
			}
		} else if (hasMerchant) {
			if (TextUtils.isEmpty(formerText)) {// 若尚未输入消费金额
				ToastUtil.show(this, R.string.pay_enter_money_first);
				payMoneyEdit.requestFocus();
			} else {
				Intent intent = new Intent(this, MyCouponChoiceActivity.class);
				intent.putExtra(MyCouponChoiceActivity.TYPE_KEY, MyCouponChoiceActivity.CHOICE_LIST_KEY);
				intent.putExtra(MyCouponChoiceActivity.COUPON_DATA_KEY, selectedCoupons);
				intent.putExtra(MyCouponChoiceActivity.DATA_KEY, myCoupons);
				intent.putExtra(MyCouponChoiceActivity.RULE_KEY, couponUseRule);
				intent.putExtra(MyCouponChoiceActivity.COUPON_RULE_KEY, couponUseRule.getCoupon_rules());
				intent.putExtra("bui_id", merchantId);
				intent.putExtra(MyCouponChoiceActivity.PAY_MONEY_KEY, minCouponAmount);
				intent.putExtra(MyCouponChoiceActivity.ARRIVE_MONEY_KEY,
						Double.parseDouble(formerText) >= minCouponAmount);
				intent.putExtra(MyCouponChoiceActivity.RETURN_COUPON_ISVALUE_KEY, valueCouponMode);
				startActivityForResult(intent, 0);
			}
		} else {
			ToastUtil.show(this, R.string.pay_select_mer_first);
		}
	}

	/**
	 * 刷新优惠券列表
	 */
	private void refreshCouponList() {
		couponItemContainer.removeAllViews();
		// Reset before the scan, so only a send coupon in the current selection sets it again.
		hasSendCoupon = false;
		LayoutInflater inflater = LayoutInflater.from(this);
		View couponItem;
		TextView moneyText, numberText, balanceView;
		// Counts only value coupon rows and serves as the couponValues key. It starts at 0 on each
		// rebuild, so a rebuild overwrites entries at the same positions.
		int index = 0;
		Collection<HashMap<String, MyCouponBean>> selectedByType = selectedCoupons
				.values();
		if (selectedByType != null && selectedByType.size() > 0) {
			couponItemContainer.setVisibility(View.VISIBLE);
			for (HashMap<String, MyCouponBean> perType : selectedCoupons.values()) {
				Collection<MyCouponBean> couponList = perType.values();
				if (couponList.size() > 0) {
					for (MyCouponBean coupon : couponList) {
						couponItem = inflater.inflate(
								R.layout.mycoupon_selected_item, null, false);
						moneyText = (TextView) couponItem
								.findViewById(R.id.tv_money);
						numberText = (TextView) couponItem
								.findViewById(R.id.tv_number);
						balanceView = (TextView) couponItem
								.findViewById(R.id.tv_balance);

						if (coupon.getPc_use_range().equals("2")) { // 若是送券
							if (coupon.getMax_money() > 0) {// 若最大金额大于0
								// Both labels truncate to int, so a max_money of 15.8 shows as 15.
								moneyText.setText(getResources().getString(R.string.highest) + "¥" + (int) coupon.getMax_money());
							} else {
								moneyText.setText(getResources().getString(R.string.product_rmb) + (int) coupon.getPc_fac_money());
							}
							moneyText.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.icon_coupon_send, 0, 0, 0);
							hasSendCoupon = true;
						} else if (coupon.getPc_use_range().equals("3")) {
							// Value coupon rows get their face value as the balance text. Their
							// money label is filled by refreshCouponButton when value mode is on
							// and couponValues matches the row count.
							moneyText.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.icon_coupon_values, 0, 0, 0);
							balanceView.setText(resources.getString(
									R.string.coupon_value_balance, coupon.getPc_fac_money()));
							couponValues.put(index, coupon.getPc_fac_money());
							index++;
						} else {

							moneyText.setText(getResources().getString(
									R.string.cny_sum, coupon.getPc_fac_money()));
							if (coupon.getPc_use_range().equals("1")) {
								moneyText.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.icon_coupon_cash, 0, 0, 0);
							}
						}

						// Outside value mode the loop stops after the group's first coupon: a
						// group of 3 coupons gives one row labelled with 3.
						if (!valueCouponMode) {
							numberText.setText(String.format(
									getString(R.string.coupon_number),
									couponList.size()));
							couponItemContainer.addView(couponItem);
							break;
						}
						// 使用价值币时每张单独显示
						numberText.setText(String.format(
								getString(R.string.coupon_number), 1));
						couponItemContainer.addView(couponItem);
					}
				}
			}
		} else {
			couponItemContainer.setVisibility(View.GONE);
		}

		// Runs after the rows exist, because refreshCouponButton branches on the container's child
		// count.
		refreshCouponButton();
		scrollHandler.sendEmptyMessage(2);
	}

	/**
	 * 刷新所有的有关消费金额
	 */
	private void refreshAmount() {
		double former = 0;
		String formerText = payMoneyEdit.getText().toString();
		if (TextUtils.isEmpty(formerText)) {
			payMoneyText.setTextColor(resources.getColor(R.color.gray)); // 使消费金额的字体为黯灰色
			moneyText.setTextColor(resources.getColor(R.color.gray));
			payMoneyText.setText(getResources().getString(R.string.cny_sum, former));
			moneyText.setText(getResources().getString(R.string.cny_sum, former));
			sendCouponMoney = 0;
		} else {
			// A parse failure here propagates to the NumberFormatException handler in
			// onTextChanged, which calls this method inside its try.
			former = Double.parseDouble(formerText);
			if (hasSendCoupon && sendCouponRules != null) {// 若使用了送券且送券不为空时
				sendCouponMoney = 0;
				for (int i = 0; i < sendCouponRules.size(); i++) {
					// Send-coupon tiers are read as sorted by gr_start in ascending order. Tier i
					// covers [start_i, start_i+1), and the last tier covers any amount at or above
					// its start. For example, starts 50 and 100 with money 10 and 20 give 10 for
					// an amount of 80 and 20 for 150. Below the first start no tier matches, and
					// sendCouponMoney stays 0.
					if (sendCouponRules.size() == 1
							|| i == sendCouponRules.size() - 1) {
						if (former >= Double.parseDouble(
								sendCouponRules.get(i).getGr_start())) {
							sendCouponMoney = Double.parseDouble(
									sendCouponRules.get(i).getGr_money());
						}
					} else if (former >= Double.parseDouble(
							sendCouponRules.get(i).getGr_start())
							&& former < Double.parseDouble(sendCouponRules.get(
									i + 1).getGr_start())) {
						sendCouponMoney = Double.parseDouble(
								sendCouponRules.get(i).getGr_money());
					}
				}
			} else {
				sendCouponMoney = 0;
			}
			if (former >= minCouponAmount) { // 若消费的金额大于商家设置的优惠券使用的最低金额
				payableMoney = former - couponMoney - sendCouponMoney;// 实际的支付金额
			} else {
				payableMoney = former;
			}

			// Zero or negative results are displayed as a grey 0.0, while payableMoney keeps the
			// negative value for the overuse check in onClick.
			if (payableMoney > 0) {// 若减去优惠券的总额后仍大于0时
				payMoneyText.setTextColor(resources
						.getColor(R.color.orange));
				moneyText.setTextColor(resources
						.getColor(R.color.orange));
				payMoneyText.setText(getResources().getString(
						R.string.cny_sum, payableMoney));
				moneyText.setText(getResources().getString(
						R.string.cny_sum, payableMoney));
			} else {
				payMoneyText.setTextColor(resources.getColor(R.color.gray));
				moneyText.setTextColor(resources.getColor(R.color.gray));
				payMoneyText.setText(getResources().getString(R.string.cny_sum,
						0.0));
				moneyText.setText(getResources().getString(R.string.cny_sum, 0.0));
			}

		}
		// Runs after payableMoney is set, because in value mode refreshCouponButton recomputes
		// couponMoney and payableMoney and overwrites these labels.
		refreshCouponButton();

		if (showReward) {// 若显示返利提示
			backLayout.setVisibility(View.VISIBLE);// 显示返利显示区域
			refreshBackHint(); // 刷新返利后提示文字
		} else {
			backLayout.setVisibility(View.GONE);// 隐藏返利显示区域
		}
	}

	/**
	 * 刷新返利信息
	 */
	private void refreshBackHint() {
		double former = 0;
		String ruleIndex = payMoneyEdit.getText()	.toString();	
		// Unparseable text shows a message and leaves former at 0.
		if (!TextUtils.isEmpty(ruleIndex)) {
			try {
				former = Double.parseDouble(ruleIndex);
			} catch (NumberFormatException e) {
				ToastUtil.show(this, "请输入正确金额");
				e.printStackTrace();
			}
		}
		float backRule = 0;
		// Without a merchant it advertises the highest threshold, the last list element, truncated
		// to int. An empty list leaves the text unchanged.
		if (!hasMerchant) {// 若尚未选择商家
			if (rewardRules != null && rewardRules.size() != 0) {
				backRule = rewardRules.get(rewardRules.size() - 1);

				backMoneyText.setText(getResources().getString(
																R.string.pay_mer_no_connect,
																(int) backRule));
			}

		} else {
			if (!rewardEnabled) { // 若当前商家不可返利
				backMoneyText.setText(R.string.pay_current_no_back);
				return;
			}

			if (settleDiscount == 0) { // 若当前选择的商家不可返利
				backMoneyText.setText(R.string.pay_mer_no_back);
				return;
			}

			if (valueCouponMode) {// 使用价值币时无返利
				backMoneyText.setText(R.string.pay_value_coupon_no_back);
				return;
			}

			if (TextUtils.isEmpty(ruleIndex)) {// 若消费金额为空
				if (rewardRules != null && rewardRules.size() != 0) {
					backRule = rewardRules.get(rewardRules.size() - 1);

					backMoneyText.setText(getResources().getString(
																	R.string.pay_mer_no_connect,
																	(int) backRule));
				} else {
					backMoneyText.setText(getResources().getString(
							R.string.pay_arrive_back, (int) (minCouponAmount)));
				}
				return;
			}

			// Below the minimum the hint shows the minimum truncated to int, for example 99.9 as
			// 99.
			if (former < minCouponAmount) {	
				backMoneyText.setText(getResources().getString(
						R.string.pay_arrive_back, (int) (minCouponAmount)));
				return;
			}

			if (former >= minCouponAmount) {
				if (rewardRules != null && rewardRules.size() > 0) {
					// The reward base is amount × discount, matched against ascending thresholds,
					// with the last tier open-ended. Example: thresholds [1, 5, 10] with amount
					// 200 and discount 0.03 give 6.0, so the tier is 5. Amount 20 gives 0.6, no
					// tier matches, and the hint shows 0.
					double backAmount = former * settleDiscount;
					for (int i = 0; i < rewardRules.size(); i++) {
						if (rewardRules.size() == 1
								|| i == rewardRules.size() - 1) {
							if (backAmount >= rewardRules.get(i)) {
								backRule = rewardRules.get(i);
							}
						} else {
							if (backAmount >= rewardRules.get(i)
									&& backAmount < rewardRules.get(i + 1)) {
								backRule = rewardRules.get(i);
								break;
							}
						}
					}
				}
			}

			// Whole values print without decimals and others with two: 5.0 shows "5", 2.5 shows
			// "2.50".
			if (backRule == (int) backRule) {
				backMoneyText.setText(getResources().getString(
						R.string.pay_back_least_money, "" + (int) backRule));
			} else {
				backMoneyText.setText(getResources().getString(
						R.string.pay_back_least_money,
						String.format("%.2f", backRule)));
			}
		}
	}

	/**
	 * 刷新优惠券通知
	 */
	private void refreshCouponButton() {
		String formerText = payMoneyEdit.getText()
				.toString();
		if (couponItemContainer.getChildCount() > 0) {// 若已使用了优惠券
			double former = 0;
			if (TextUtils.isEmpty(formerText) || ((!valueCouponMode) && (Double.parseDouble(formerText) < minCouponAmount))) {
				// In this state no value coupon counts, so each value row shows 0.0.
				if (valueCouponMode && couponValues.size() == couponItemContainer.getChildCount()) {
					for (int i = 0; i < couponItemContainer.getChildCount(); i++) {
						TextView view = (TextView) couponItemContainer
								.getChildAt(i).findViewById(R.id.tv_money);
						view.setText(getResources().getString(R.string.cny_sum, 0.0));
					}
				}
				selectCouponText.setText(getResources().getString(
						R.string.pay_use_coupon_prompt, selectedCouponCount));
			} else {
				selectCouponText.setText(getResources().getString(
						R.string.already_choice, selectedCouponCount));
				// Value coupons are applied in row order while the running total stays below the
				// amount. The coupon that reaches it covers only the remainder, and later ones
				// show 0. Example: amount 100 and values 30, 50, 40 show 30, 50 and 20, and
				// couponMoney becomes 100.
				if (valueCouponMode && couponValues.size() == couponItemContainer.getChildCount()) {
					couponMoney = 0;
					former = Double.parseDouble(formerText);
					double valued = 0;
					for (int i = 0; i < couponItemContainer.getChildCount(); i++) {
						TextView view = (TextView) couponItemContainer
								.getChildAt(i).findViewById(R.id.tv_money);
						if ((valued + couponValues.get(i)) < former) {
							view.setText(getResources().getString(R.string.cny_sum, couponValues.get(i)));
							couponMoney += couponValues.get(i);
						} else {
							view.setText(getResources().getString(R.string.cny_sum, (former - valued < 0) ? 0 : former - valued));
							couponMoney = former;
						}
						valued += couponValues.get(i);
					}

					// The minimum check is skipped here, because this branch is reached in value
					// mode whatever the amount is.
					payableMoney = former - couponMoney - sendCouponMoney;
					if (payableMoney > 0) {
						payMoneyText.setTextColor(resources.getColor(R.color.orange));
						moneyText.setTextColor(resources.getColor(R.color.orange));
						payMoneyText.setText(getResources().getString(R.string.cny_sum, payableMoney));
						moneyText.setText(getResources().getString(R.string.cny_sum, payableMoney));
					} else {
						payMoneyText.setTextColor(resources.getColor(R.color.gray));
						moneyText.setTextColor(resources.getColor(R.color.gray));
						payMoneyText.setText(getResources().getString(R.string.cny_sum, 0.0));
						moneyText.setText(getResources().getString(R.string.cny_sum, 0.0));
					}
				}
			}
			couponCanUseText.setVisibility(View.GONE);
			getCouponText.setVisibility(View.GONE);
		} else {// 若未使用优惠券
				// 为真时表示，若使用七七券，用户可以获得送券
			if (canGetCoupon) {
				getCouponText.setText(getResources().getString(
						R.string.pay_get_coupon, sendCouponMaxMoney));
				getCouponText.setVisibility(View.VISIBLE);
				couponCanUseText.setVisibility(View.GONE);
			} else if (myCoupons.size() > 0) {// 若用户可使用至少1张优惠券
				couponCanUseText.setVisibility(View.VISIBLE);
				getCouponText.setVisibility(View.GONE);
			} else {
				// Without a merchant the list can be empty while the server still reports usable
				// coupons, so the count hint stays visible.
				if (!hasMerchant && couponCount > 0) {// 若用户没有选择商家但有可支付的七七券
					couponCanUseText.setVisibility(View.VISIBLE);

				} else {// 否则隐藏提示
					couponCanUseText.setVisibility(View.GONE);
					getCouponText.setVisibility(View.GONE);
				}
			}
			selectCouponText.setText("");
		}
	}

	/**
	 * 加载优惠券
	 */
	private void loadCoupons() {

		couponItemContainer.removeAllViews();
		selectedCoupons.clear();
		canGetCoupon = false;
		sendCouponUsed = false;
		selectedCouponCount = 0;
		sendCouponMaxMoney = 0;
		couponMoney = 0;
		if (myCoupons.size() > 0) {
			sevenCouponContainer.setVisibility(View.VISIBLE);
			if (hasMerchant) {
				// With a merchant, the count is the length of the returned list; without one, it
				// is the server's coupon_count.
				couponCanUseText.setText(getResources().getString(
						R.string.seven_coupon_sum, myCoupons.size()));
			} else {
				couponCanUseText.setText(getResources().getString(
						R.string.seven_coupon_sum, couponCount));
			}
			for (MyCouponBean coupon : myCoupons) {
				if (coupon.getPc_use_range().equals("2")) {
					if (coupon.getIs_have() == 1) { // 用户已使用过
						canGetCoupon = false;
						sendCouponUsed = true;
					} else {	
						sendCouponMaxMoney = (int) coupon.getMax_money();
						if (sendCouponMaxMoney > 0) {
							canGetCoupon = true;
						}
					}
				}
			}
			// The list must be rebuilt before refreshAmount, which reads the hasSendCoupon value
			// that refreshCouponList recomputes.
			refreshCouponList();//刷新优惠券列表
			refreshAmount();//刷新金额信息
		} else {
			if (couponCount > 0 && (!hasMerchant)) {//若用户可用七七券大于0且未选择商家
				sevenCouponContainer.setVisibility(View.VISIBLE);
				couponCanUseText.setText(getResources().getString(R.string.seven_coupon_sum, couponCount));
				refreshCouponButton();
			} else {
				sevenCouponContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 赠送现金券的暂存的自定义对话框
	 * 
	 * @param isUsed
	 *            是否为使用赠送现金券暂存
	 */
	void showTemporaryCouponDialog(final boolean isUsed) {
		// The isUsed flag goes to the negative listener only. The positive button is handled by
		// PayButtonClickListener.
		new AlertDialogBuilder(this)
				.setNegativeText(R.string.pay_temporarily)
				.setPositiveText(R.string.pay_use_immediately)
				.setCancelable(false)
				.setPositiveListener(
						new PayButtonClickListener(this))
				.setNegativeListener(
						new PayVisibilityClickListener(this, isUsed))
				.setButtonsVisible(true)
				.setMessage(R.string.pay_send_coupon_prompt).show();
	}

	/**
	 * 确认支付
	 * 
	 * @param isMulti
	 *            是否提交已选择的优惠券
	 */
	void confirmPay(boolean isMulti) {
		if (MyApplication.getCurrentMerchant() != null
				&& !TextUtils
						.isEmpty(MyApplication.getCurrentMerchant().getBuiID())
				&& !merchantId.equals(MyApplication.getCurrentMerchant()
						.getBuiID())) {
			SpannableStringBuilder builder = new SpannableStringBuilder(
					resources.getString(R.string.pay_prompt,
							merchantName));
			// The orange span covers merchantName.length() characters starting at offset 5 of the
			// formatted prompt, so pay_prompt must place the name at that offset.
			builder.setSpan(
					new ForegroundColorSpan(resources
							.getColor(R.color.orange)), 5, 5 + merchantName.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			new AlertDialogBuilder(this)
					.setNegativeText(R.string.cancel)
					.setPositiveText(R.string.pay_sure)
					.setCancelable(false)
					.setPositiveListener(
							new PayShowClickListener(this, isMulti))
					.setButtonsVisible(true).setMessage(builder).show();
		} else {
			requestPay(isMulti);
		}
	}

	/**
	 * 请求支付
	 */
	void requestPay(boolean isMulti) {
		if (isCodePay) {// 若大按钮支付
			Map<String, String> map = new HashMap<String, String>();
			map.put("bui_id", merchantId);
			map.put("code", payCode);

			requestData("get_perpay_bycode", map, true);
		} else {
			long baseCode = System.currentTimeMillis();
			payCode = baseCode + "";
			// Keeps the last six digits of the millisecond clock: a value ending in 987654 gives
			// payCode "987654". The value is stored in the field as well as sent.
			payCode = payCode.substring(payCode.length() - 6);
			Map<String, String> map = new HashMap<String, String>();
			map.put("bui_id", merchantId);
			map.put("pp_money", payMoneyEdit.getText()	.toString().trim());
			map.put("pp_code", payCode);
			map.put("pp_reason", remarkEdit.getText()	.toString());

			// Coupon numbers are sent only for a confirmed multi-coupon payment with a non-empty
			// selection.
			if (selectedCoupons.size() > 0 && isMulti) {
				map.put("pc_nums", CouponNumbers.joinNestedCouponNumbers(
						selectedCoupons));
			}
			requestData("perpay", map, true);
		}
	}

	/**
	 * 处理支付结果
	 * 
	 * @param response
	 */
	private void handlePayResult(String response) {
		double formerMoney = 0;
		try {
			JSONObject json = new JSONObject(response);
			if (!json.has("perpay")
					&& !json.has("get_perpay_bycode")) {
				return;
			}

			JSONObject perpay = null;
			if (json.has("get_perpay_bycode")) {
				perpay = json.getJSONObject("get_perpay_bycode");
			} else {
				perpay = json.getJSONObject("perpay");
			}

			String money = perpay.optDouble("pp_money", 0) + "";
			// Normalises the amount to two decimals: 12.5 becomes "12.50".
			money = String.format("%.2f", Double.parseDouble(money));
			payBill.setMoney(money);

			String ppNum = perpay.optString("pp_num");
			payBill.setPpNum(ppNum);
			payBill.setIsFull(perpay.getInt("member_info_isfull"));// 是否填写完毕
			payBill.setIsMember(perpay.getInt("bui_ismember"));// 是否为该商家会员
			payBill.setIsreward(perpay.getInt("pp_isreward"));
			payBill.setIsCurrentMember(perpay.optInt("bui_current_ismember"));
			payBill.setShopName(merchantName);
			payBill.setValue(valueCouponMode);
			payBill.setsNumber(perpay.optString("pp_number", ""));

			// A missing "ispay" counts as 1 and leads to the confirmation screen; only 0 opens the
			// success screen. Both use request code 1, whose OK result reloads the page.
			int isPaied = perpay.optInt("ispay", 1);
			String formerPrice = payMoneyEdit.getText()	.toString();
			if (!TextUtils.isEmpty(formerPrice)
					&& formerPrice.trim().length() > 0) {
				formerMoney = Double.parseDouble(formerPrice	.trim());
			}
			payBill.setPayTime(perpay.getString("pp_first_time"));
			if (isPaied == 0) {
				Intent intent = new Intent(this, PaySuccessActivity.class);
				intent.putExtra("pay_coupon_money", couponMoney + sendCouponMoney);
				intent.putExtra("pay_former_money", formerMoney);
				intent.putExtra("is_reward", payBill.getIsreward());
				intent.putExtra("bui_name", merchantName);
				intent.putExtra("pay_time", payBill.getPayTime());
				intent.putExtra("pay", "pay_pay");
				intent.putExtra("is_value", valueCouponMode);
				intent.putExtra("number", payBill.getsNumber());
				intent.putExtra("send_coupon_money", sendCouponMoney);
				intent.putExtra("order_num", payBill.getPpNum());

				startActivityForResult(intent, 1);
			} else {
				payBill.setFormerMoney(formerMoney);
				payBill.setCouponMoney(couponMoney);
				payBill.setSendCouponMoney(sendCouponMoney);
				payBill.setShopName(merchantName);
				Intent intent = new Intent(this, PayConfirmActivity.class);
				intent.putExtra("pay_indent_detail", payBill);
				startActivityForResult(intent, 1);

			}
			payButton.setEnabled(true);
			payPayButton.setEnabled(true);
		} catch (Exception e) {
			payButton.setEnabled(true);
			payPayButton.setEnabled(true);
			LogUtil.logError("PayIndentFragment ", e);
			e.printStackTrace();
		}
	}

	/**
	 * 处理各页面的返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:// 我的优惠券选择列表
				// A full selection result needs all three extras. It replaces the selection, the
				// count, the coupon total and the value-mode flag, and clears couponValues so
				// refreshCouponList can rebuild it.
				if (data.hasExtra(MyCouponChoiceActivity.COUPON_DATA_KEY)
						&& data.hasExtra(MyCouponChoiceActivity.ALREADY_NUMBER_KEY)
						&& data.hasExtra(MyCouponChoiceActivity.COUPONS_MONEY_KEY)) {

					selectedCoupons = (HashMap<String, HashMap<String, MyCouponBean>>) data
							.getSerializableExtra(MyCouponChoiceActivity.COUPON_DATA_KEY);
					selectedCouponCount = data.getIntExtra(
							MyCouponChoiceActivity.ALREADY_NUMBER_KEY, 0);
					couponMoney = data.getDoubleExtra(
							MyCouponChoiceActivity.COUPONS_MONEY_KEY, 0);
					valueCouponMode = data.getBooleanExtra(
							MyCouponChoiceActivity.RETURN_COUPON_ISVALUE_KEY,
							false);

					couponValues.clear();
					int pcNumPos = data.getIntExtra(
							MyCouponChoiceActivity.RETURN_COUPON_POS_KEY, -1);

					// A position of -1 or one outside the list is ignored; a valid one marks that
					// coupon used and stores its returned number.
					if (pcNumPos != -1 && myCoupons != null
							&& myCoupons.size() > pcNumPos) {
						myCoupons.get(pcNumPos).setIs_have(1);

						myCoupons.get(pcNumPos)
								.setPc_num(
										data.getStringExtra(MyCouponChoiceActivity.PS_ORDER_NUM_KEY)); // 现金券编号
						canGetCoupon = false;
					}

					// The list is refreshed before the amounts so that hasSendCoupon is current
					// when refreshAmount reads it.
					refreshCouponList();
					refreshAmount();

				} else if (data.hasExtra(MyCouponChoiceActivity.RETURN_COUPON_POS_KEY)) {

					int pcNumPos = data.getIntExtra(
							MyCouponChoiceActivity.RETURN_COUPON_POS_KEY, -1);

					if (pcNumPos != -1 && myCoupons != null
							&& myCoupons.size() > pcNumPos) {
						myCoupons.get(pcNumPos).setIs_have(1);

						myCoupons.get(pcNumPos)
								.setPc_num(
										data.getStringExtra(MyCouponChoiceActivity.PS_ORDER_NUM_KEY)); // 现金券编号
						canGetCoupon = false;
					}

					refreshCouponList();
					refreshAmount();
				}
				break;
			case 1:// 支付成功
				// The flag forces selectMerchant to reload the same merchant; clearing the fields
				// also fires onTextChanged.
				AppState.needRefresh = true;
				payMoneyEdit.getText().clear();
				remarkEdit.getText().clear();
				selectMerchant(merchantId, merchantName);
				break;
			case 2:// 选择商家
				if (data != null) {
					selectMerchant(data.getStringExtra("bui_id"),
							data.getStringExtra("bui_name"));
				}
				break;

			case 3:// 重新获取付款信息
				// Forces a reload of the same merchant's payment info.
				AppState.needRefresh = true;
				selectMerchant(merchantId, merchantName);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_remark:
			if (hasFocus) {
				scrollHandler.sendEmptyMessage(2);
			}
			break;
		case R.id.et_pay_money:
			// The clean button shows only while the amount field has focus and holds text.
			if (hasFocus && payMoneyEdit.getText().length() > 0) {
				cleanButton.setVisibility(View.VISIBLE);
			} else {
				cleanButton.setVisibility(View.GONE);
			}
			if (hasFocus) {
				scrollHandler.sendEmptyMessage(2);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String money = payMoneyEdit.getText().toString().trim();

		if (TextUtils.isEmpty(money)) {
			// Pixels, which matches the pixel value that getDimension returns.
			payMoneyEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					resources.getDimension((R.dimen.mini_large_text_size)));
			cleanButton.setVisibility(View.GONE);
		} else {
			payMoneyEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					resources.getDimension((R.dimen.px46sp)));
			cleanButton.setVisibility(View.VISIBLE);
		}

		try {
			// Input such as ".5" is cleared. Clearing fires this callback again with empty text,
			// which disables the buttons.
			if (money != null && money.startsWith(".")) {
				ToastUtil.show(this, R.string.illegal_character);
				payMoneyEdit.getText().clear();
			} else {
				if (money.length() > 0 && Double.valueOf(money) > 0) {
					payButton.setEnabled(true);
					payPayButton.setEnabled(true);
				} else {
					payButton.setEnabled(false);
					payPayButton.setEnabled(false);
				}
				refreshAmount();
			}
		} catch (NumberFormatException e) {
			// Text that cannot be parsed, such as "-", shows this message and clears the field.
			ToastUtil.show(this, R.string.price_format_error);
			payMoneyEdit.getText().clear();
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		String money = payMoneyEdit.getText().toString();
		int index = money.indexOf(".");
		// 最多保留两位小数
		if (index > 0 && money.length() - index - 1 > 2) {
			payMoneyEdit.getText().delete(index + 3, index + 4);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	protected void onDestroy() {
		// Only clears the reference when it still points here, so closing an older page leaves a
		// newer page's reference in place.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back first closes the help image and restores the pay bar if it was hidden; only a
		// second press leaves the page.
		if (helpImage.getVisibility() == View.VISIBLE) {
			helpImage.setVisibility(View.GONE);
			if (payLayoutHidden) {
				payLayout.setVisibility(View.VISIBLE);
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX,
			int oldY) {
		// The floating pay bar hides once the bottom of the centre pay block scrolls into view, or
		// while AppState.isEditingInput is set. For example, a bottom of 1500 and a view height of 1000
		// hide it at y ≥ 500.
		if (y >= (centerPayLayout.getBottom() - this.scrollView.getHeight())
				|| AppState.isEditingInput) {
			if (payLayout != null && payLayout.getVisibility() == View.VISIBLE) {
				payLayout.setVisibility(View.GONE);
			}
		}
		// The bar shows again above the threshold only when no input is being edited. A y value
		// exactly at the threshold keeps it hidden.
		if (y < (centerPayLayout.getBottom() - this.scrollView.getHeight())) {
			if (payLayout != null
					&& payLayout.getVisibility() != View.VISIBLE
					&& !AppState.isEditingInput) {
				payLayout.setVisibility(View.VISIBLE);
			}
		}
	}

}
