/*
 * Builds the takeout order confirmation screen from the shared shopping cart: each shop's selected
 * items are grouped into per-shop beans, and the goods, postage and packing totals are summed. One
 * settlement request is then sent, and its reply fills in the address, the payment options, the
 * invoice switch and the coupon data. Choosing a payment way or coupons feeds updateTotalPrice,
 * which recomputes the shown amount from the running totals and the coupon discounts. Submitting
 * sends every shop's items, remarks and arrival time in one "takeout" request, and its reply picks
 * the next screen before the submitted items are removed from the cart. All replies return through
 * onRequestSuccess, which routes them by matching the same key strings passed to requestData.
 */
package com.lornebex.client.ui.delivery.orders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.AddressDetailBean;
import com.lornebex.client.bean.ConfirmDeliveryBean;
import com.lornebex.client.bean.CouponSendBean;
import com.lornebex.client.bean.DeliveryBean;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.MyCouponBean;
import com.lornebex.client.bean.PaymentWayBean;
import com.lornebex.client.bean.ShoppingCartBean.BitInfo;
import com.lornebex.client.bean.ShoppingCartBean.BuiInfo;
import com.lornebex.client.bean.TakeoutSetBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.CouponUseRuleBean;
import com.lornebex.client.dbbean.InvoiceBean;
import com.lornebex.client.dbbean.TakeoutItemBean;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.ui.delivery.address.AddressManageActivity;
import com.lornebex.client.ui.delivery.product.TakeoutItemAdapter;
import com.lornebex.client.ui.pay.PaySuccessActivity;
import com.lornebex.client.ui.usercenter.account.SetPasswordActivity;
import com.lornebex.client.ui.usercenter.coupon.CouponNumbers;
import com.lornebex.client.ui.usercenter.coupon.MyDeliveryCouponChoiceActivity;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.AlertDialogBuilder;
import com.lornebex.client.widget.OnResizeListener;
import com.lornebex.client.widget.ResizeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认外卖订单页面。订单可能包含同一个商铺或多个商铺的商品，提交订单时将所有商铺的订单一起提交。
 * */
public class ConfirmDeliveryActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnResizeListener {
	/** 日志TAG */
	final String logTag = ConfirmDeliveryActivity.class
			.getSimpleName();
	/** 获取选择的优惠卷的RequestCode */
	public static final int REQUEST_CODE_COUPON = 123;

	/** 已选商品列表 */
	private ListView selectedItemList;
	/** 弹出遮盖视图 */
	View maskView;
	/** 提交订单/立即支付 按钮 */
	private Button submitButton;
	/** 商品总数 */
	private TextView totalText;
	/** 订单总价 */
	private TextView totalPriceText;
	private TextView takeoutMoneyText;
	/** 优惠券使用规则提示 */
	private TextView couponPromptText;
	/** 支付方式选择组 */
	private RadioGroup payWayGroup;
	/** 收货人姓名 */
	private TextView nameText;
	/** 收货人手机 */
	private TextView phoneText;
	/** 收货人地址 */
	private TextView addressText;
	/** 展开/收起商品列表按钮 */
	private ImageButton extendButton;
	/**
	 * Shows the ad_text from perpay_setinfo, and is hidden when that text is empty.
	 */
	TextView privilegeText;
	/** 发票布局 */
	private LinearLayout invoiceLayout;
	/**
	 * Stays disabled together with the submit button until the settlement reply has been parsed.
	 */
	private CheckBox invoiceSwitch;
	/**
	 * Backdrop shown behind the expanded goods list. Tapping it collapses the list, the same as
	 * the extend button.
	 */
	private View bgPopView;
	/** 发票抬头 */
	EditText invoiceTitleEdit; 
	private TextView promptText;
	/** 选择优惠券文字 */
	private TextView chooseCouponText;
	/**
	 * Tappable row that opens the coupon chooser. Its visibility follows the coupon list that
	 * matches the current payment code.
	 */
	private LinearLayout couponLayout;
	private View couponDivider;
	
	String immediateText;
	LinearLayout sentDeliveryBottom;
	
	LinearLayout arriveTimeLayout;

	ScrollView scrollView;
	private ResizeLayout rootLayout;

	Activity activity;
	/** 用户配送至的地址ID */
	private int addressId;
	/** 系统APP全局变量 */
	private MyApplication application;
	/** 收货人详细信息 */
	private AddressDetailBean addressDetail;
	/** 支付方式数据 */
	private ArrayList<PaymentWayBean> paymentWays;
	/** 支付方式选择框 */
	private ArrayList<RadioButton> payWayButtons;
	/** 每个商家的订单数据 */
	Map<Integer, ConfirmDeliveryBean> confirmBeans;
	/** 选中的商品数量 */
	private int itemCount;
	/** 商品总金额 */
	private double goodsTotal;
	/** 配送费用总计 */
	private double postageTotal;
	/** 包装费 */
	private double packTotal;
	private double reductionTotal;
	/** 订单优惠卷满金额 */
	private double orderUseCoupon;
	/** 优惠的钱数 */
	private double couponMoney;
	/**
	 * Set by updateCouponView from the giveRules tiers and subtracted from the total together with
	 * couponMoney. It is reset to zero on every coupon view refresh.
	 */
	private double cashCouponMoney;// 赠送规则优惠的金额
	/** 每个商家的备注输入框 */
	Map<Integer, EditText> reasonInputs;

	/** 被选中的商品，列表项 */
	private List<TakeoutItemBean> takeoutItems;

	private double discountMoney;

	/** LayoutInflater，用于加载列表项样式 */
	LayoutInflater inflater;

	/** 发票类型 */
	int invoiceType;

	/**
	 * Holds the first shop's name, with "等" appended when the cart has more than one shop. It is
	 * carried into the delivery bean sent to the result screens.
	 */
	private String buiNames;
	/** 发票抬头数据库 */
	private FinalDb finalDb;

	/** 各商家结算数据 */
	private JSONArray buiDataArray;
	private final int PAY_TYPE_COD = 1;
	private final int PAY_TYPE_ONLINE = 2;
	private final int PAY_TYPE_OTHER = 3;

	/** UI更新的Handler */
	ConfirmDeliveryHandler uiHandler;

	/** 选取配送时间的dialog */
	SendTimeDialog arriveTimeDialog;

	/** 已选商品列表的Adapter */
	private TakeoutItemAdapter takeoutAdapter;

	/**
	 * Sent to the coupon chooser as EXTRA_IS_OVER and read back from the same extra when the
	 * chooser returns.
	 */
	public int selectedCouponId = -1;// 没有选中的优惠券用-1表示

	/** 获取的setInfo数据 */
	private final String addressTakeoutKeys = "puser_address_info,takeout_setinfo,perpay_setinfo";
	/** 配送地址和商家外卖设置 */
	private final String addressBuiKeys = "puser_address_info,get_bui_takeoutset";

	/** 获取优惠卷的网络请求 */
	private final String cashCouponKeys = "cashcoupon_setinfo,puser_cashcoupon_takeout";

	private final String orderCouponKeys = "order_use_coupon,ad_text,coupon_count";
	/** 订单结算时用的商家数据 */
	private String cartDataJson = "";
	/** 商铺编号，逗号分隔 */
	private String buiIds = "";

	private final int INVOICE_NONE = 1;
	/**
	 * Only this invoice type makes a title mandatory on submit, sends invoice_title, and saves the
	 * title into the local title history.
	 */
	private final int INVOICE_PERSONAL = 2;
	private final int INVOICE_FLAG_ONE = 1;
	private final int INVOICE_COMPANY = 3;
	private final int INVOICE_FLAG_FOUR = 4;
	/** 商品列表是否展开 */
	private boolean goodsListExpanded = false;
	/** 发票抬头 */
	private String invoiceText = "";

	/** 优惠说明 */
	private String privilegeContent;
	/** 当前选中的支付方式编码 */
	private String paymentCode;

	/** 获取的可用的优惠券list */
	private ArrayList<MyCouponBean> availableCoupons = new ArrayList<MyCouponBean>();
	/** 选择的优惠劵集合 */
	private ArrayList<MyCouponBean> selectedCoupons = new ArrayList<MyCouponBean>();
	/**
	 * Zero means no coupons are chosen. In that case updateCouponView shows the usable-coupon
	 * count instead, and submitOrder sends no pc_nums.
	 */
	private int selectedCouponCount;// 已经添加的优惠券数量
	/** 货到付款可用的优惠劵集合 */
	ArrayList<MyCouponBean> codCoupons = new ArrayList<MyCouponBean>();
	/** 优惠券使用规则 */
	CouponUseRuleBean couponRule;

	/** 赠送券赠送规则 */
	private ArrayList<CouponSendBean> giveRules;
	/** 在线支付的优惠劵集合 */
	ArrayList<MyCouponBean> onlineCoupons = new ArrayList<MyCouponBean>();

	/** 分割codCoupons和onlineCoupons */
	private void filterCoupons(ArrayList<MyCouponBean> coupons) {
		// Both lists are rebuilt from scratch. A coupon flagged for both cod and online lands in
		// both lists, and a coupon flagged for neither lands in none.
		codCoupons.clear();
		onlineCoupons.clear();
		for (MyCouponBean couponBean : coupons) {
			if (couponBean.getPc_iscod() == 1) {
				codCoupons.add(couponBean);
			}
			if (couponBean.getPc_isonline() == 1) {
				onlineCoupons.add(couponBean);
			}
		}
	}

	/** 发票开关与提交按钮是否可用 */
	private void setSubmitEnabled(boolean enabled) {
		// Called with false just before the settlement request, and with true once its reply has
		// been parsed in onRequestSuccess.
		findViewById(R.id.cb_invoice_switch).setEnabled(enabled);
		findViewById(R.id.btn_submit).setEnabled(enabled);
	}

	@Override
	@SuppressLint("UseSparseArrays")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_delivery);
		// 全局变量
		application = (MyApplication) getApplication();

		// The default address seeds the first settlement request. onActivityResult replaces it
		// when another address is picked. initViews runs before initData because initData writes
		// into the bound views.
		addressId = AppState.defaultAddressId;
		// 加载界面控件
		initViews();
		// 初始化数据
		initData();

	}

	/** 初始化界面控件 */
	private void initViews() {
		activity = this;

		setTitle(R.string.confirm_delivery);
		nameText = (TextView) findViewById(R.id.tv_name);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		addressText = (TextView) findViewById(R.id.tv_ads);

		invoiceSwitch = (CheckBox) findViewById(R.id.cb_invoice_switch);
		invoiceTitleEdit = (EditText) findViewById(R.id.et_invoice_title);
		sentDeliveryBottom = (LinearLayout) findViewById(R.id.ll_sent_delivery_bottom);

		maskView = findViewById(R.id.mask);
		scrollView = (ScrollView) findViewById(R.id.sv_delivery);
		rootLayout = (ResizeLayout) findViewById(R.id.root_layout);
		payWayGroup = (RadioGroup) findViewById(R.id.rg_pay_way);
		takeoutMoneyText = (TextView) findViewById(R.id.tv_takeout_money);

		bgPopView = findViewById(R.id.bg_pop);
		selectedItemList = (ListView) findViewById(R.id.lv_selected_item);
		extendButton = (ImageButton) findViewById(R.id.ibtn_extend);
		submitButton = (Button) findViewById(R.id.btn_submit);
		totalText = (TextView) findViewById(R.id.tv_total);
		totalPriceText = (TextView) findViewById(R.id.tv_total_price);
		promptText = (TextView) findViewById(R.id.tv_prompt);
		invoiceLayout = (LinearLayout) findViewById(R.id.ll_invoice);
		chooseCouponText = (TextView) findViewById(R.id.tv_choice_coupon);
		couponPromptText = (TextView) findViewById(R.id.tv_coupon_prompt);

		couponDivider = findViewById(R.id.v_coupon_divider);
		privilegeText = (TextView) findViewById(R.id.tv_seven_privilege);
		couponLayout = (LinearLayout) findViewById(R.id.ll_choice_coupon);
		// InvoiceTitleCheckListener receives this activity as its owner.
		invoiceSwitch.setOnCheckedChangeListener(new InvoiceTitleCheckListener(
				this));
		// onResize forwards keyboard state to uiHandler, which is created later in initData.
		rootLayout.setOnResizeListener(this);
		// 侦听事件
		extendButton.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		bgPopView.setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_select_invoice)).setOnClickListener(this);
		arriveTimeLayout = (LinearLayout) findViewById(R.id.ll_arrive_time);
		immediateText =  activity.getResources()
				.getString(R.string.immediate_delivery);

	}

	/**
	 * Routes the combined settlement reply to the section parsers by key presence, and each parser
	 * parses the whole string again. perpay_setinfo runs before takeout_setinfo, so when both are
	 * present and payment ways are non-empty, the takeout order_use_coupon value overwrites the
	 * perpay one.
	 */
	private void parseSetInfo(String result) {
		try {

			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("perpay_setinfo")) {
				parsePerpayInfo(result);
			}
			if (jsonObject.has("puser_address_info")) {
				parseAddressInfo(result);
			}
			if (jsonObject.has("takeout_setinfo")) {
				parsePayWayInfo(result);
			}

		} catch (JSONException e) {
			LogUtil.logError(logTag, e);
			e.printStackTrace();
		}

	}

	/** 页面初始化 */
	@SuppressLint("UseSparseArrays")
	private void initData() {
		inflater = LayoutInflater.from(this);
		uiHandler = new ConfirmDeliveryHandler(this);
		paymentWays = new ArrayList<PaymentWayBean>();
		payWayButtons = new ArrayList<RadioButton>();
		availableCoupons = new ArrayList<MyCouponBean>();
		giveRules = new ArrayList<CouponSendBean>();
		confirmBeans = new HashMap<Integer, ConfirmDeliveryBean>();

		reasonInputs = new HashMap<Integer, EditText>();

		takeoutItems = new ArrayList<TakeoutItemBean>();

		// Invoice titles are loaded newest first by time, so index 0 is the most recently used
		// title and is prefilled into the edit box.
		finalDb = FinalDb.create(this);
		List<InvoiceBean> invoices = finalDb.findAll(InvoiceBean.class,
				"time desc");
		if (invoices != null && !invoices.isEmpty()) {
			invoiceText = invoices.get(0).getInvoice();
			invoiceTitleEdit.setText(invoiceText);
			invoiceTitleEdit.setSelection(invoiceText.length());
		}

		buiDataArray = new JSONArray();

		// 购物车商家列表
		ArrayList<BuiInfo> buis = application.getShoppingCart().getBuis();
		// Example: two shops named A and B give buiNames "A等"; one shop named A gives "A".
		if (buis != null && buis.size() > 0) {
			if (buis.size() > 1) {
				buiNames = buis.get(0).getBui_name() + "等";
			} else {
				buiNames = buis.get(0).getBui_name();
			}
			for (int i = 0, length = buis.size(); i < length; i++) {
				BuiInfo bui = buis.get(i);
				ArrayList<BitInfo> bits = bui.getBits();
				// These totals are added for every shop before its bits are checked. A shop with
				// no bits, or with no selected bits, still counts in itemCount and in all three
				// totals.
				itemCount += bui.getSelected_count();
				goodsTotal += bui.getSum_cost();
				postageTotal += bui.getSum_postage();
				packTotal += bui.getSum_pack_price();
				if (bits != null && bits.size() > 0) {
					ArrayList<BitInfo> selectedBit = new ArrayList<BitInfo>();
					ConfirmDeliveryBean confirmBean = new ConfirmDeliveryBean();
					confirmBean.setBuiInfo(bui);
					confirmBean.setBui_id(bui.getBui_id());
					for (int j = 0, js = bits.size(); j < js; j++) {

						BitInfo bit = bits.get(j);
						// Only bits with selected == 1 become list items and go into the shop's
						// confirm bean.
						if (bit.getSelected() == 1) {
							selectedBit.add(bit);
							TakeoutItemBean item = new TakeoutItemBean();
							item.setBit_name(bit.getBit_name());
							item.setBit_oprice(bit.getItem_oprice());
							item.setBit_price(bit.getItem_price());
							item.setNums(bit.getItem_num());
							takeoutItems.add(item);
						}
					}
					// A shop with no selected bits gets no confirm bean, so submitOrder and
					// clearCartItems skip it. It still gets an entry in buiDataArray and in
					// buiIds, as long as it has any bits.
					if (selectedBit.size() > 0) {
						// 将被选中的商品按商家保存
						confirmBean.setAllBit(selectedBit);
						confirmBeans.put(bui.getBui_id(), confirmBean);
					}

					// 当前bui的结算总额（含包装）小计

					JSONObject inJson = new JSONObject();
					try {
						inJson.put("bui_id", bui.getBui_id() + "");

						// order_money is the goods cost plus packing, with postage left out.
						// Example: 30.0 + 2.0 is sent as the string "32.0".
						inJson.put("order_money",
								(bui.getSum_cost() + (bui.getSum_pack_price()))
										+ "");
						buiDataArray.put(inJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// 商家的编号
					if (i == length - 1) {
						buiIds = buiIds + bui.getBui_id();
					} else {
						buiIds = buiIds + bui.getBui_id() + ",";

					}
				}
			}

		}

		// 计算当前界面所需的参数，并加载相应的逻辑

		updateTotalPrice();
		totalText.setText(getString(R.string.takeout_total, itemCount));

		// The invoice switch and submit stay disabled until the settlement response arrives at
		// onRequestSuccess.
		setSubmitEnabled(false);
		// The settlement reply later enables the invoice switch and submit button again.
		requestOrderCalc();

	}

	/** 解析收货地址数据 */
	private void parseAddressInfo(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);

			// Fills the three receiver fields. A JSON error leaves them as they were and only logs
			// the error.
			addressDetail = JsonUtil.fromJson(
					jsonObject.getString("puser_address_info"),
					AddressDetailBean.class);
			nameText.setText(addressDetail.getPus_rname());
			phoneText.setText(addressDetail.getPus_phone());
			addressText.setText(addressDetail.getPa_address());
		} catch (JSONException e) {
			LogUtil.logError(logTag, e);
			e.printStackTrace();
		}

	}

	/** 更新支付金额 */
	private void updateTotalPrice() {
		LogUtil.logInfo(logTag, "商品总价格：" + goodsTotal);
		// With no payment code, no coupon is applied and the total is just the plain sum of goods,
		// postage and packing.
		double totalpay=0;
		if(!TextUtils.isEmpty(paymentCode)){
			ArrayList<MyCouponBean> singleCoupons = new ArrayList<MyCouponBean>();
			ArrayList<MyCouponBean> othersCoupons = new ArrayList<MyCouponBean>();
			if (selectedCoupons != null && selectedCoupons.size() > 0) {
				for (MyCouponBean couponBean : selectedCoupons) {
					// Coupons are split by pc_use_range. Only othersCoupons feed the per-shop
					// adjustment below.
					if (couponBean.getPc_use_range().equals("1")) {
						singleCoupons.add(couponBean);
					} else {
						othersCoupons.add(couponBean);
					}
				}
			}
			
			
			double couponPrice = 0;
			double reductionMoney = 0;
			double uncoverTotalPrice = 0;
			if (othersCoupons.size() > 0) {
				for (MyCouponBean couponBean : othersCoupons) {
					// For each coupon, finds the shop whose id matches the coupon's bui_id. It
					// adds that shop's full subtotal (goods, packing and postage) to
					// uncoverTotalPrice and the coupon's face value to couponPrice. It also adds
					// subtotal minus face value to reductionMoney, but only when that difference
					// is positive.
					Iterator iterator = confirmBeans.keySet().iterator();
					while(iterator.hasNext()){
						int key = (Integer) iterator.next();
						ConfirmDeliveryBean confirmDeliveryBean = confirmBeans.get(key);
						if (confirmDeliveryBean.getBuiInfo().getBui_id() == Integer.valueOf(couponBean.getBui_id())) {
							uncoverTotalPrice += confirmDeliveryBean.getBuiInfo().getSum_cost()
									+ confirmDeliveryBean.getBuiInfo().getSum_pack_price()
									+ confirmDeliveryBean.getBuiInfo().getSum_postage();
							couponPrice +=  couponBean.getPc_fac_money();
							if (confirmDeliveryBean.getBuiInfo().getSum_cost() + confirmDeliveryBean.getBuiInfo().getSum_pack_price()
									+ confirmDeliveryBean.getBuiInfo().getSum_postage() > couponBean.getPc_fac_money()) {
								reductionMoney += confirmDeliveryBean.getBuiInfo().getSum_cost()
										+ confirmDeliveryBean.getBuiInfo().getSum_pack_price()
										+ confirmDeliveryBean.getBuiInfo().getSum_postage()
											- couponBean.getPc_fac_money();
							}
						}
					}
				}
			}
			// Example: one shop with subtotal 50 and a coupon of 10, couponMoney 10 and no cash
			// coupon gives 50 + 40 − 50 − (10 − 10) − 0 = 40. With a coupon of 60, reductionMoney
			// stays 0 and the result is 0.
			if (uncoverTotalPrice > 0) {
				totalpay = postageTotal + goodsTotal + packTotal + reductionMoney
						- uncoverTotalPrice - (couponMoney- couponPrice) - cashCouponMoney;
			} else {
				// With no matched shop coupons, the whole couponMoney and cashCouponMoney come off
				// the plain sum.
				totalpay = postageTotal + goodsTotal + packTotal - (couponMoney) - cashCouponMoney;
			}
			
		}else{
			totalpay= goodsTotal + postageTotal + packTotal ;
		}
		// Discounts can push the sum below zero, so it is clamped to 0 before display.
		if (totalpay < 0) {
			totalpay = 0;
		}
		totalPriceText.setText(
				activity.getResources().getString(R.string.cny_sum, totalpay));
	}

	/**
	 * 解析外卖设置：支付方式、用券门槛与发票
	 * */
	private void parsePayWayInfo(final String result) {
		// The same reply is also handed to ParseSetInfoTask on RequestManager.executor, while the
		// parsing below carries on in this method.
		RequestManager.executor.execute(new ParseSetInfoTask(this, result));
		try {

			JSONObject jsonObject = new JSONObject(result);
			// The broad catch below also covers a takeout_setinfo value that is not an object,
			// because optJSONObject then returns null.
			jsonObject = jsonObject.optJSONObject("takeout_setinfo");

			paymentWays = JsonUtil.fromJson(
					jsonObject.getString("payment_type"),
					new PaymentWayListType(this).getType());
			// With no payment ways, the method returns before it sets paymentCode, adds buttons,
			// reads order_use_coupon or sets invoice visibility.
			if (paymentWays == null || paymentWays.size() == 0) {
				return;
			}
			// The first way becomes the default, matching the button that addPayWayButtons checks
			// first.
			paymentCode = paymentWays.get(0).getPayment_code();

			if (TextUtils.isEmpty(paymentCode)) {
				couponPromptText
						.setText(R.string.coupon_use_rule);
			} else {
				couponPromptText.setText(R.string.coupon_use_rule);
			}
			addPayWayButtons();
			// bui_isinvoice equal to 1 shows the invoice layout. A missing key or any other value
			// hides it.
			int toggle = jsonObject.optInt("bui_isinvoice", 0);
			// 订单优惠卷满金额
			orderUseCoupon = jsonObject.optDouble("order_use_coupon", 0);
			// 计算发票属性
			if (toggle == 1) {
				invoiceLayout.setVisibility(View.VISIBLE);
			} else {
				invoiceLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			LogUtil.logError(logTag, e);
			e.printStackTrace();
		}
	}

	/** 订单结算 */
	private void requestOrderCalc() {
		// buiDataArray is serialised once and then set to null, so this method can run only once
		// per activity.
		cartDataJson = buiDataArray.toString();
		buiDataArray = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("pa_id", addressId + "");
		params.put("bui_id", buiIds);
		params.put("bui_data", cartDataJson);

		// The tag contains both addressTakeoutKeys and cashCouponKeys. Because of that, both parse
		// paths in onRequestSuccess run on the same reply.
		requestData(addressTakeoutKeys + ",cashcoupon_setinfo,"
				+ "puser_cashcoupon_takeout", params, true);
	}

	private void handleOrderResult(String result) {

		try {
			JSONObject orderJson = new JSONObject(result);
			// A missing "takeout" object throws here. The error is logged and no screen is opened.
			orderJson = orderJson.getJSONObject("takeout");
			
			DeliveryBean deliveryBean = new DeliveryBean();
			
			double orderTotal=orderJson.optDouble("to_total", 0);
			String orderNum = orderJson.getString("to_num");
			// An empty to_num shows a toast and stops, and the cart is left untouched.
			if (orderNum == null || orderNum.length() <= 0) {
				ToastUtil.show(this, "生成订单失败");
				return;
			}
			deliveryBean.setTo_num(orderNum);// 订单编号
			deliveryBean.setBui_name(buiNames);// 商家名字
			deliveryBean.setItem_count(itemCount);// 商品数量；
			deliveryBean.setTo_total(orderTotal);
			// The delivery bean carries goodsTotal as the actual money, alongside to_total from
			// the server.
			deliveryBean.setTo_actual_money(goodsTotal);// 产品结算总额
			deliveryBean.setIsreward(orderJson.getInt("pp_isreward"));
			// Only personal invoices with a non-empty title are recorded in the local title
			// history.
			if (invoiceType == INVOICE_PERSONAL && !TextUtils.isEmpty(invoiceText)) {
				InvoiceBean invoiceBean = new InvoiceBean();
				invoiceBean.setInvoice(invoiceText);
				invoiceBean.setTime(System.currentTimeMillis());
				// 抬头中的单引号需转义，避免破坏查询条件
				String invoiceWhere = "invoice = '" + invoiceText.replace("'", "''") + "'";
				List<InvoiceBean> invoices = finalDb.findAllByWhere(
						InvoiceBean.class, invoiceWhere);
				if (invoices != null && !invoices.isEmpty()) {
					// An existing title only gets its time refreshed, so it moves to the front of
					// the newest-first list.
					finalDb.update(invoiceBean, invoiceWhere);
				} else {
					finalDb.save(invoiceBean);
				}
				invoices = finalDb.findAll(InvoiceBean.class, "time desc");
				// 表中最多保留10条记录，如果多余10条，删除旧记录
				if (invoices != null && invoices.size() > 10) {
					// Each call deletes at most the one oldest row (last in time desc order),
					// which brings an 11-row table back to 10.
					finalDb.delete(invoices.get(invoices.size() - 1));
				}
			}
			
			
			// An empty or "cod" payment code goes to the cash result screen, and any other code
			// goes to PaySuccessActivity. Both branches clear the cart, set RESULT_OK and finish.
			if (orderJson.getInt("ispay") == 0) {//0 当前状态为下单状态无需付款
				if (TextUtils.isEmpty(paymentCode) || paymentCode.equals("cod")) {
					//（货到付款）
					Intent intent=new Intent(this, DeliveryPayByCashSuccess.class);
					intent.putExtra("pay_way",paymentCode);
					intent.putExtra("delivery", deliveryBean);
					startActivity(intent);
					clearCartItems();
					setResult(Activity.RESULT_OK);
					finish();
				} else {

					Intent intentToPay = new Intent(this,
							PaySuccessActivity.class);

					// The coupon amount reported combines chosen coupons and the give-rule cash
					// amount.
					intentToPay.putExtra("pay_coupon_money", couponMoney + cashCouponMoney);
					intentToPay.putExtra("pay_former_money",deliveryBean.getTo_actual_money());
					intentToPay.putExtra("is_reward", deliveryBean.getIsreward());
					//（商家名字）
					intentToPay.putExtra("bui_name", deliveryBean.getBui_name());
					//（支付时间）
					intentToPay.putExtra("pay_time", orderJson.getString("to_first_time"));

					// 跳转到支付成功界面，标记为外卖支付
					intentToPay.putExtra("pay", "pay_delivery");
					startActivity(intentToPay);
					clearCartItems();
					setResult(Activity.RESULT_OK);// 设置返回码
					finish();
				}

			} else if (orderJson.getInt("ispay") == 1) {//1 当前状态为下单状态需要付款

				// The cart is cleared now, but this screen stays open until the payment screen
				// returns under request code 18. ispay values other than 0 and 1 do nothing.
				Intent intent = new Intent(this, PayDeliveryConfirmActivity.class);
				deliveryBean.setCouponMoney(couponMoney + cashCouponMoney);
				deliveryBean.setPrivilege(privilegeContent);
				intent.putExtra("delivery", deliveryBean);
				intent.putExtra("pay_way", paymentCode);
				startActivityForResult(intent,18);
				clearCartItems();
			}

		} catch (JSONException e) {
			LogUtil.logError(logTag, e);
			e.printStackTrace();
		}
	}

	/** 重新请求地址与商家外卖设置 */
	private void requestTakeoutSet() {
		// The reply is tagged addressBuiKeys and routed to parseAddressAndTakeout.
		Map<String, String> params = new HashMap<String, String>();
		params.put("pa_id", addressId + "");
		params.put("bui_id", buiIds);

		requestData(addressBuiKeys, params, true);
	}

	private void parseAddressAndTakeout(String result) {
		try {
			// Each section is parsed only when its key is present in the reply.
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("puser_address_info")) {

				parseAddressInfo(result);
			}
			if (jsonObject.has("get_bui_takeoutset")) {

				parseTakeoutSet(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void submitOrder() {
		Map<String, String> params = new HashMap<String, String>();

		// confirmBeans is a HashMap, so shops appear in cart_data in hash order, not cart order.
		Iterator<Integer> iterator = confirmBeans.keySet().iterator();
		JSONArray jsonArray = new JSONArray();
		while (iterator.hasNext()) {
			try {
				JSONObject jsonObject = new JSONObject();
				ConfirmDeliveryBean confirmDeliveryBean = confirmBeans
						.get(iterator.next());
				jsonObject.put("bui_id", confirmDeliveryBean.getBui_id());
				jsonObject.put("takeout_money", confirmDeliveryBean
						.getBuiInfo().getSum_postage());

				// 备注信息可选，可能为空
				if (!TextUtils.isEmpty(reasonInputs.get(
						confirmDeliveryBean.getBui_id()).getText().toString())) {// 备注信息
					jsonObject.put("to_reason",
							reasonInputs.get(confirmDeliveryBean.getBui_id())
									.getText().toString());// 备注信息
				}
				// An empty arrival time means "deliver at once" and sends no to_send_time.
				if (TextUtils.isEmpty(confirmDeliveryBean.getArriveTime())) {
					jsonObject.put("isatonce", "1");
				} else {
					jsonObject.put("isatonce", "0");

					jsonObject.put("to_send_time",
							confirmDeliveryBean.getArriveTime());
				}

				// item_price is sent as a string, while bit_id and item_num keep their own types.
				JSONArray itemJsonArray = new JSONArray();
				ArrayList<BitInfo> list = confirmDeliveryBean.getAllBit();
				if (list != null && list.size() > 0) {

					for (int i = 0, length = list.size(); i < length; i++) {
						BitInfo bitInfo = list.get(i);
						JSONObject itemJsonObject = new JSONObject();
						itemJsonObject.put("bit_id", bitInfo.getBit_id());
						itemJsonObject.put("item_price",
								bitInfo.getItem_price() + "");
						itemJsonObject.put("item_num", bitInfo.getItem_num());
						itemJsonArray.put(itemJsonObject);
					}

					jsonObject.put("item_list", itemJsonArray);

				}
				jsonArray.put(jsonObject);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		LogUtil.logInfo(logTag, "下单信息：" + jsonArray.toString());

		try {
			// The shop array is URL-encoded as UTF-8 before it goes into the request parameters.
			params.put("cart_data",
					URLEncoder.encode(jsonArray.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("pa_id", addressId + "");// 用户送达地址ID
		// This is postageTotal, which parseTakeoutSet replaces after an address change.
		params.put("takeout_money", postageTotal + "");// 配送费用
		// pay_code is sent only for an empty or "cod" payment code. Other payment codes send no
		// pay_code parameter.
		if (TextUtils.isEmpty(paymentCode) || paymentCode.equals("cod")) {
			params.put("pay_code", "cod");// 付款方式
		}
		if (invoiceType != 0) {
			params.put("to_invoice", invoiceType + "");// 发票类型

			if (invoiceType == INVOICE_PERSONAL) {
				invoiceText = invoiceTitleEdit.getText().toString();
				params.put("invoice_title", invoiceText);// 发票抬头
			}
		}

		// Coupon numbers are sent only when at least one coupon is chosen.
		if (selectedCouponCount > 0) {
			params.put("pc_nums",
					CouponNumbers.joinCouponNumbers(selectedCoupons));
		}
		// The button is enabled again by the takeout reply in onRequestSuccess or by
		// onRequestFailed.
		submitButton.setEnabled(false);
		requestData("takeout", params, true);

	}

	/** 成功解析相关外卖基本信息 */
	private void parseTakeoutSet(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			TakeoutSetBean takeoutSet = JsonUtil.fromJson(
					jsonObject.getString("get_bui_takeoutset"),
					TakeoutSetBean.class);
			// The per-shop postage sum from initData is replaced by this single value, and then
			// the total is redrawn.
			postageTotal = takeoutSet.getBui_takeout_money();
			updateTotalPrice();

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.logException(e);
		}

	}

	/** 从购物车中，移除改订单关联的商品 */
	private void clearCartItems() {
		// Only the bits that were submitted are removed, each by shop id and bit id. Unselected
		// items stay in the cart.
		Iterator<Integer> iterator = confirmBeans.keySet().iterator();
		while (iterator.hasNext()) {
			int buiId = iterator.next();
			ArrayList<BitInfo> bits = confirmBeans.get(buiId).getAllBit();
			for (int i = 0, length = bits.size(); i < length; i++) {
				application.getShoppingCart().deleteFromShoppingCart(buiId,
						bits.get(i).getBit_id());
			}
		}
	}

	/** 配送至地址是否可用。 */
	private void checkAddressArrive(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			jsonObject = jsonObject.getJSONObject("get_addr_distance");
			// Any status other than 1, including a missing status, opens the dialog. The positive
			// button runs ConfirmDeliverySubmitListener and the negative one runs
			// ConfirmDeliveryCloseListener. A parse error leaves the screen unchanged and shows no
			// message.
			if (jsonObject.optInt("status", 0) != 1) {
				AlertDialogBuilder builder = new AlertDialogBuilder(this);
				builder.setCancelable(true)
						.setCanceledOnTouchOutside(false)

						.setTitle(R.string.address_no_arrive)
						.setPositiveText(
								R.string.address_no_arrive_change)
						.setPositiveColor(
								getResources().getColor(R.color.blue))
						.setNegativeColor(
								getResources().getColor(R.color.black))
						.setNegativeText(
								R.string.address_no_arrive_mer_change)
						.setPositiveListener(
								new ConfirmDeliverySubmitListener(this))
						.setNegativeListener(
								new ConfirmDeliveryCloseListener(this))
						.show();

			}

		} catch (Exception e) {

		}

	}

	private void addPayWayButtons() {

		// Adds one inflated row per payment way. The tag holds the bean so onCheckedChanged can
		// read its payment code.
		for (int i = 0; i < paymentWays.size(); i++) {

			View view = inflater
					.inflate(R.layout.pay_way_dialog_tiem, null);
			RadioButton payWayButton = (RadioButton) view.findViewById(R.id.rb_pay_way);
			payWayButton.setText(paymentWays.get(i).getPayment_title());
			payWayButton.setOnCheckedChangeListener(this);
			// The first button is checked before it is added to payWayButtons, so the change
			// callback finds no match and leaves paymentCode alone. That is why parsePayWayInfo
			// sets paymentCode itself.
			if (i == 0) {
				payWayButton.setChecked(true);
			}
			payWayButton.setTag(paymentWays.get(i));
			payWayButtons.add(payWayButton);
			payWayGroup.addView(view);
		}
	}

	/** 数据优惠券列表解析 */
	private void parseCouponInfo(String result) {

		try {

			JSONObject jsonObject = new JSONObject(result);
			// couponRule is later handed to the coupon chooser. Tapping the coupon row
			// dereferences it.
			couponRule = JsonUtil.fromJson(
					jsonObject.getString("cashcoupon_setinfo"),
					CouponUseRuleBean.class);
			
			// SaveDeliveryTask is queued on the shared executor after the rule has been parsed.
			RequestManager.executor.execute(new SaveDeliveryTask(this));
			
			// 获取优惠券列表
			availableCoupons = JsonUtil.fromJson(
					jsonObject.getString("puser_cashcoupon_takeout"),
					new MyCouponListType(this).getType());
			// 解析赠送规则
			JSONArray jsonArray = jsonObject.getJSONArray("puser_cashcoupon_takeout");
			if (jsonArray != null && jsonArray.length() > 0) {
				JSONObject jsonRule = new JSONObject();
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonRule = (JSONObject)jsonArray.get(i);
					// Each coupon with range "2" replaces giveRules with its own give_role, so the
					// last such coupon's rules win.
					if ("2".equals(jsonRule.optString("pc_use_range"))) {
						giveRules = JsonUtil.fromJson(
								jsonRule.getString("give_role"),
								new CouponSendListType(this).getType());
						LogUtil.logInfo("ConfirmDelivery", giveRules.size() + "赠送券使用规则");
					}
				}
			}
			// 过滤优惠券
			filterCoupons(availableCoupons);

			// 显示优惠券布局
			if (onlineCoupons.size() > 0) {
				
				couponLayout.setVisibility(View.VISIBLE);
				couponDivider.setVisibility(View.VISIBLE);

				// 更新优惠显示
				updateCouponView(paymentCode);
			} else {
				couponLayout.setVisibility(View.GONE);
				couponDivider.setVisibility(View.GONE);
			}
			// Redraws with the current coupon state once the coupon data is in place.
			updateTotalPrice();

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.logError("CouponSelelectList", e);
		}
	}

	/** 配送至地址是否可用。 */
	private void requestAddressDistance() {
		// The tag get_addr_distance is routed to checkAddressArrive, and onRetryRequests may
		// repeat this request.
		Map<String, String> params = new HashMap<String, String>();
		params.put("pa_id", addressId + "");// 用户送达地址ID
		params.put("bui_id", buiIds);
		requestData("get_addr_distance", params);

	}

	/** 解析预付设置：优惠说明与用券门槛 */
	private void parsePerpayInfo(String result) {
		try {

			JSONObject jsonObject = new JSONObject(result);
			jsonObject = jsonObject.getJSONObject("perpay_setinfo");
			// optString returns an empty string when ad_text is missing, which hides the promotion
			// text.
			privilegeContent = jsonObject.optString("ad_text");
			orderUseCoupon = jsonObject.optDouble("order_use_coupon", 0);
			if (TextUtils.isEmpty(privilegeContent)) {
				privilegeText.setVisibility(View.GONE);
			} else {
				privilegeText.setText(privilegeContent);
				privilegeText.setVisibility(View.VISIBLE);
				// FocusInputTask runs 500 ms later on a Handler bound to the calling thread's
				// looper.
				new Handler().postDelayed(new FocusInputTask(this), 500);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void startAddressManage() {
		Intent addressIntent = new Intent(ConfirmDeliveryActivity.this,
				AddressManageActivity.class);
		addressIntent.putExtra("change_ads", true);
		addressIntent.putExtra("is_delivery_product", true);
		addressIntent.putExtra("pa_id", addressId);
		// Request code 1 is handled in onActivityResult, which refetches the takeout settings when
		// the address changed.
		startActivityForResult(addressIntent, 1);
	}

	/**
	 * 根据不同的支付方式，修改优惠券的显示状况。
	 * */
	private void updateCouponView(String payWay) {
		cashCouponMoney = 0;// 必须先将优惠钱数归零，再进行判断
		// Chooses which list decides visibility by comparing payWay with "online".
		if ("online".equals(payWay)) {
			if (codCoupons.size() > 0) {
				couponLayout.setVisibility(View.VISIBLE);
				couponDivider.setVisibility(View.VISIBLE);
			} else {
				couponLayout.setVisibility(View.GONE);
				couponDivider.setVisibility(View.GONE);
			}
		} else {
			if (onlineCoupons.size() > 0) {
				couponLayout.setVisibility(View.VISIBLE);
				couponDivider.setVisibility(View.VISIBLE);
			} else {
				couponLayout.setVisibility(View.GONE);
				couponDivider.setVisibility(View.GONE);
			}
		}

		if (selectedCouponCount > 0 && selectedCoupons != null) {
			boolean payRangeTwo = false;
			for (MyCouponBean couponBean : selectedCoupons) {
				if (couponBean.getPc_use_range().equals("2")) {
					payRangeTwo = true;
				}
			}
			// Assumes the rules are sorted ascending by gr_start. Example: starts 50 and 100 with
			// money 5 and 10. goodsTotal 80 gives 5. goodsTotal 120 gives 10. goodsTotal 40 gives
			// 0.
			if (payRangeTwo && giveRules != null) {
				for (int i = 0; i < giveRules.size(); i++) {
					if (giveRules.size() == 1 || i == giveRules.size() - 1) {
						if (goodsTotal >= Double.parseDouble(giveRules.get(i).getGr_start())) {
							cashCouponMoney = Double.parseDouble(giveRules.get(i).getGr_money());
						}
					} else if (goodsTotal >= Double.parseDouble(giveRules.get(i).getGr_start())
							&& goodsTotal <  Double.parseDouble(giveRules.get(i + 1).getGr_start())) {
						cashCouponMoney = Double.parseDouble(giveRules.get(i).getGr_money());
					}
				}
			}
			// The text shows the chosen count and couponMoney plus cashCouponMoney. The two orange
			// spans sit at fixed character offsets shifted by the count's digit length, so they
			// depend on the exact wording of the string resource.
			String content = String.format(
					getString(R.string.select_coupon_effect),
					selectedCouponCount, couponMoney + cashCouponMoney);
			SpannableStringBuilder style = new SpannableStringBuilder(content);
			int numsPosition = String.valueOf(selectedCouponCount).length();
			style.setSpan(
					new ForegroundColorSpan(
							getResources().getColor(R.color.orange)),
					numsPosition + 13, content.length() - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(
					new ForegroundColorSpan(
							getResources().getColor(R.color.orange)), 4,
					numsPosition + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			chooseCouponText.setText(style);

		} else {
			cashCouponMoney = 0;
			// Shows the usable count only when availableCoupons is non-empty. Otherwise the
			// previous text stays.
			if (availableCoupons.size() > 0) {
				int couponNumber = "online".equals(payWay) ? codCoupons.size()
						: onlineCoupons.size();
				String content = String.format(
						getString(R.string.usable_coupon_number), couponNumber);
				SpannableStringBuilder style = new SpannableStringBuilder(
						content);
				int numsPosition = String.valueOf(couponNumber).length();
				style.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.orange)), 3, numsPosition + 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				chooseCouponText.setText(style);
			}
		}

	}

	@Override
	public void onResize(int newWidth, int newHeight, int oldWidth, int oldHeight) {
		// 高度变小时为2，否则为1
		int keyBoardState = newHeight < oldHeight ? 2 : 1;
		Message message = new Message();
		message.what = 1;
		message.arg1 = keyBoardState;
		uiHandler.sendMessage(message);
	}

	@Override
	public void onRequestSuccess(String requestTag, String message) {
		// contains() is needed because the settlement tag also carries the coupon keys.
		if (requestTag.contains(addressTakeoutKeys)) {
			parseSetInfo(message);
			setSubmitEnabled(true);
		} else if ("takeout".equals(requestTag)) {
			submitButton.setEnabled(true);
			handleOrderResult(message);
		} else if ("get_addr_distance".equals(requestTag)) {
			checkAddressArrive(message);

		} else if (requestTag.equals("get_bui_takeoutset")) {
			parseTakeoutSet(message);
		} else if (addressBuiKeys.equals(requestTag)) {
			parseAddressAndTakeout(message);
		}
		// This is a separate if, not else-if, so the settlement reply reaches the coupon parser
		// too. It runs after parseSetInfo, so paymentCode is already set for updateCouponView.
		if (requestTag.contains(cashCouponKeys)) {
			parseCouponInfo(message);
		}

	}

	@Override
	public void onRetryRequests(Collection<String> loadedEntries) {
		// Only the address distance request is retried.
		if (loadedEntries.contains("get_addr_distance")) {
			requestAddressDistance();
		}

	}

	@Override
	public void onRequestFailed(String requestTag, String message) {
		// On any failure the loading view is dismissed and the server message is shown. Only the
		// takeout request re-enables submit.
		loadingHelper.dismiss();
		ToastUtil.show(this, message);
		if ("takeout".equals(requestTag)) {
			submitButton.setEnabled(true);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					// Refetches when the returned id differs or is_change is true. A missing pa_id
					// becomes −1.
					if (data.getIntExtra("pa_id", -1) != addressId
							|| data.getBooleanExtra("is_change", false)) {
						addressId = data.getIntExtra("pa_id", -1);
						requestTakeoutSet();
					}
				}

				break;
			case 2:
				// Returning from the password screen checks the address distance; the order is not
				// resubmitted.
				requestAddressDistance();
				break;
			case 3:
				if (data != null) {
					invoiceText = data.getStringExtra("invoice");
					invoiceTitleEdit.setText(invoiceText);
					invoiceTitleEdit.setSelection(invoiceText.length());
				}
				break;
			case REQUEST_CODE_COUPON:
				if(data.hasExtra(MyDeliveryCouponChoiceActivity.EXTRA_COUPON_DATA)
						&& data.hasExtra(MyDeliveryCouponChoiceActivity.EXTRA_ALREADY_NUMBER)
						&&data.hasExtra(MyDeliveryCouponChoiceActivity.EXTRA_COUPONS_MONEY)){
					selectedCoupons = (ArrayList<MyCouponBean>) data.getSerializableExtra(MyDeliveryCouponChoiceActivity.EXTRA_COUPON_DATA);
					selectedCouponCount = data.getIntExtra(MyDeliveryCouponChoiceActivity.EXTRA_ALREADY_NUMBER, 0);
					// The chooser returns the money as a float, which is widened to double here.
					couponMoney = data.getFloatExtra(MyDeliveryCouponChoiceActivity.EXTRA_COUPONS_MONEY, 0f);
					selectedCouponId=data.getIntExtra(MyDeliveryCouponChoiceActivity.EXTRA_IS_OVER, -1);
					// updateCouponView runs first because it sets cashCouponMoney, which
					// updateTotalPrice subtracts.
					updateCouponView(paymentCode);
					updateTotalPrice();
				}
				break;
			case 18:
				// Code 18 is the payment screen. When it finishes OK, this screen closes with OK
				// as well.
				setResult(Activity.RESULT_OK);
				finish();
				break;
				
			default:
				break;
			}
		}
	}

	/** 支付方式按钮的选中回调 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The loop unchecks every other button itself. Those unchecks re-enter this method with
		// isChecked false, which changes nothing.
		for (int i = 0; i < payWayButtons.size(); i++) {
			RadioButton checkControl = payWayButtons.get(i);
			final PaymentWayBean payBean = (PaymentWayBean) checkControl
					.getTag();
			if (checkControl != buttonView) {
				if (isChecked) {
					checkControl.setChecked(false);
				}
			} else if (checkControl == buttonView) {
				if (isChecked) {
					paymentCode = payBean.getPayment_code();
					
				}
			}
			// 在支付方式选择更改时，如果存在优惠券在使用。对于优惠券的显示状况要做相应的改变。
			if ((availableCoupons != null && availableCoupons.size() > 0)
					&&!TextUtils.isEmpty(paymentCode) && checkControl == buttonView
					&& isChecked) {
				// A new payment way drops all chosen coupons and their money, because each payment
				// way has its own coupon list.
				couponPromptText.setText("");
				couponMoney = 0;
				selectedCouponCount = 0;
				selectedCoupons.clear();
				updateCouponView(paymentCode);
				updateTotalPrice();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:// 提交订单
			//未登录时，前往设置密码页面
			if(!LoginInfoBean.getInstance(this).isLogin()){
				ToastUtil.show(this, R.string.set_pswd_first);
				Intent setPaymentPasswordIntent = new Intent(this,SetPasswordActivity.class);
				setPaymentPasswordIntent.putExtra("type", 1);
				setPaymentPasswordIntent.putExtra("phone", LoginInfoBean.getInstance(this).getMobile());
				startActivityForResult(setPaymentPasswordIntent,2);
				break;
			}
			if (invoiceType != 0) {
				if (invoiceType == INVOICE_PERSONAL && invoiceTitleEdit.getText().toString().isEmpty()) {
					ToastUtil.show(this, R.string.invoice_title);
					break;
				}
			}
			
			submitOrder();

			break;
		case R.id.bg_pop:
		case R.id.ibtn_extend:
			// The adapter is created on the first expand, with item buttons disabled and simple
			// mode on.
			if(takeoutAdapter == null) {
				takeoutAdapter = new TakeoutItemAdapter(activity,
						takeoutItems, null, null, true);
				selectedItemList.setAdapter(takeoutAdapter);
				takeoutAdapter.setButtonsEnabled(false);
				takeoutAdapter.setSimpleMode(true);
			}

			// Toggles between the collapsed and expanded list. The arrow icon and the backdrop
			// follow the state.
			if (takeoutAdapter != null) {
				if (goodsListExpanded) {
					selectedItemList.setVisibility(View.INVISIBLE);
					bgPopView.setVisibility(View.GONE);
					extendButton.setImageResource(R.drawable.ic_up);
					goodsListExpanded = false;
				} else {
					takeoutAdapter.notifyDataSetChanged();
					selectedItemList.setVisibility(View.VISIBLE);
					bgPopView.setVisibility(View.VISIBLE);
					extendButton.setImageResource(R.drawable.ic_down);
					goodsListExpanded = true;
				}

			}

			break;
		case R.id.ll_choice_coupon:
			// The threshold is truncated to int in the toast, so 29.9 shows as 29.
			if (goodsTotal < orderUseCoupon) {
				ToastUtil.show(this,String.format(getString(R.string.disable_coupon),(int)orderUseCoupon));
				return;
			}
			
			Intent couponIntent = new Intent(this,
					MyDeliveryCouponChoiceActivity.class);
			// availableCoupons is refilled with the list for the current payment way. Its size
			// later decides the usable-count text in updateCouponView.
			availableCoupons.clear();
			if(TextUtils.isEmpty(paymentCode) || paymentCode.equals("cod")) {
				availableCoupons.addAll(onlineCoupons);
			} else {
				availableCoupons.addAll(codCoupons);
			}
			couponIntent.putExtra(
					MyDeliveryCouponChoiceActivity.EXTRA_COUPON_DATA,
					selectedCoupons);
			couponIntent.putExtra(
					MyDeliveryCouponChoiceActivity.EXTRA_NEED_PAY_MONEY,
					goodsTotal);
			couponIntent.putExtra(
					MyDeliveryCouponChoiceActivity.EXTRA_DATA,
					availableCoupons);// 优惠券数据
			couponIntent
					.putExtra(
							MyDeliveryCouponChoiceActivity.EXTRA_COUPON_RULE,
							couponRule.getCoupon_rules());

			couponIntent.putExtra(
					MyDeliveryCouponChoiceActivity.EXTRA_IS_OVER,
					selectedCouponId);

			couponIntent.putExtra(
					MyDeliveryCouponChoiceActivity.EXTRA_RULE,
					couponRule);

			startActivityForResult(couponIntent, REQUEST_CODE_COUPON);

			break;
		case R.id.iv_select_invoice:

			Intent intent = new Intent(this, IncoiceActivity.class);
			intent.putExtra("invoice", invoiceTitleEdit.getText().toString());
			startActivityForResult(intent, 3);
			break;

		// The tapped view's tag is a shop id that selects that shop's day and hour lists. One
		// dialog is reused and reloaded for each shop.
		case R.id.confirm_delivery_time:
			ConfirmDeliveryBean deliveryBean = confirmBeans
					.get(v.getTag());
			if (arriveTimeDialog == null) {

				arriveTimeDialog = new SendTimeDialog(this,
						deliveryBean.getAllDayList(),
						deliveryBean.getAllTimeMap());

			} else {
				arriveTimeDialog.setDays(deliveryBean.getAllDayList());
				arriveTimeDialog.setDayToHours(deliveryBean
						.getAllTimeMap());
				arriveTimeDialog.reloadHours();
			}
			arriveTimeDialog.setOnConfirmListener(new ArriveTimeClickListener(
					this, v));

			arriveTimeDialog.show();

			break;
		case R.id.ll_pay_way:
			

			// Returns when the payment list is empty. Otherwise the case only breaks.
			if(paymentWays != null && paymentWays.size() == 0) {
				return;
			}
			break;
		default:
			break;
		}

	}

}
