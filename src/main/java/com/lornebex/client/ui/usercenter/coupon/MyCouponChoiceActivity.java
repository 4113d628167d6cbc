/*
 * Lets the user pick coupons for a payment and returns the picks to the calling screen.
 * initListView reads the caller's extras (previous selection, use rule, pay amount, initial rows),
 * rebuilds the gift and normal collections and the totals, then loadNextPage binds the header,
 * list adapter and title buttons. Each checkbox change goes through onCheckedChanged, which uses
 * choiceType, containerType and giftCoupons to decide whether to clear, cap or merge the current
 * picks before calling addCoupon or removeCoupon and recounting. selectedCoupons, giftCoupons and
 * normalCoupons are kept in step, keyed by face value and then by pc_num. Submit and back both
 * send the selection map, the count and the non-gift money back as an OK result.
 */
package com.lornebex.client.ui.usercenter.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseXListFragment;
import com.lornebex.client.bean.MyCouponBean;
import com.lornebex.client.dbbean.CouponUseRuleBean;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.web.WebDisposeActivity;
import com.lornebex.client.widget.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponChoiceActivity extends BaseXListFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * API name used both as the request action and as the key of the object read from its reply in
	 * showRuleDialog.
	 */
	private final static String COUPON_INFO_ACTION = "get_cashcoupon_info";
	// 从外部传进来的数据的key
	// 列表展现类型key
	public static String TYPE_KEY = "type";
	// 外部传进来的集合
	public static String LIST_KEY = "list";
	// 当次选择的列表数据集合
	public static String CHOICE_LIST_KEY = "choice_list";
	// 上次已选择的集合
	public static String COUPON_DATA_KEY = "coupon_data";
	// 优惠券规则请求地址key
	public static String COUPON_RULE_KEY = "coupon_rule";
	// 付款金额key
	public static String PAY_MONEY_KEY = "pay_money";
	// 判断是否到店付款，是为true，否为false
	public static String ARRIVE_MONEY_KEY = "arrive_money";

	// 统计现有数据和规则key
	public static String DATA_KEY = "data";
	/**
	 * Carries the CouponUseRuleBean whose per-range limits applyUseLimit enforces.
	 */
	public static String RULE_KEY = "rule";

	// 数据统计key
	// 选择的数量key
	public static String ALREADY_NUMBER_KEY = "already_number";
	// 使用优惠券总金额key
	public static String COUPONS_MONEY_KEY = "coupons_money";
	// 返回给上级页面的优惠券位置key
	public static String RETURN_COUPON_POS_KEY = "return_coupon_pos";
	// 判断是否使用了会员储值卡key
	public static String RETURN_COUPON_ISVALUE_KEY = "return_coupon_isvalue";
	// 订单编号key
	public static String PS_ORDER_NUM_KEY = "ps_order_num";

	public static String TAG = "MyCouponChoiceActivity";

	// 头布局，已选中数量和选中优惠券总金额
	private TextView alreadyChoiceText, moneyText;
	private TextView rightTitleText;

	private TextView emptyView;
	// 系统服务
	LayoutInflater inflater;
	/**
	 * Rows behind the list; first taken from the DATA_KEY extra, replaced by each non-empty
	 * get_puser_cashcoupon reply, and indexed by selectedPos in onActivityResult.
	 */
	List<MyCouponBean> couponList;
	private ChoiceCouponAdapter couponAdapter;
	// 使用规则dialog
	private AlertDialogBuilder ruleDialog;
	/**
	 * ruleText holds the gift rule text from the latest coupon-info reply and is reused for later
	 * gift checks; ruleUrl is the page opened by the right title button.
	 */
	private String ruleText, ruleUrl;
	private CouponUseRuleBean useRule;
	/**
	 * When isArriveMoney is false only range "3" coupons can be checked; when shouldMergeGift is
	 * set, addCoupon copies every giftCoupons entry back into selectedCoupons.
	 */
	private boolean isArriveMoney, shouldMergeGift;
	private final int defaultMode = 1;

	// 已选中的非赠送券的数量，以及包含赠送券的总数量
	private int generalCount = 0, totalCount = 0;
	/**
	 * Rebuilt by recalculate: gifts add min_money to totalMoney and max_money to maxMoney, other
	 * coupons add face value to both, so maxMoney above totalMoney means a range is shown.
	 */
	private double totalMoney = 0, maxMoney = 0, giftMinMoney = 0, payMoney = 0;
	// 记录当前是哪个容器中的类型
	private String containerType, choiceType;
	/**
	 * pc_num of the gift whose rule info was requested; while it is non-empty, later gift checks
	 * reuse ruleText instead of requesting again, and it returns to null only when a reply cannot
	 * be parsed.
	 */
	private String selectedPcNum;
	// 记录所选择的优惠券
	private HashMap<String, HashMap<String, MyCouponBean>> selectedCoupons = new HashMap<String, HashMap<String, MyCouponBean>>();
	// 记录所选择的赠送券
	private HashMap<String, HashMap<String, MyCouponBean>> giftCoupons = new HashMap<String, HashMap<String, MyCouponBean>>();
	// 记录所选择的普通券
	private List<MyCouponBean> normalCoupons = new ArrayList<MyCouponBean>();
	String pendingValue;

	/**
	 * Shop id from the bui_id extra, sent as a parameter by requestCouponList.
	 */
	String buiId = "";
	/** 记录选优惠券的list位置 */
	int selectedPos = -1;

	/**
	 * 初始化所需数据
	 */
	private void initListView() {
		selectedCoupons = (HashMap<String, HashMap<String, MyCouponBean>>) getIntent().getSerializableExtra(COUPON_DATA_KEY);
		useRule = (CouponUseRuleBean) getIntent().getSerializableExtra(RULE_KEY);
		isArriveMoney = getIntent().getBooleanExtra(ARRIVE_MONEY_KEY, false);
		payMoney = getIntent().getDoubleExtra(PAY_MONEY_KEY, 0);
		ruleUrl = getIntent().getStringExtra(COUPON_RULE_KEY);
		// 如果上次使用了会员储值卡或到店付款，则不清空原数据
		if (!getIntent().getBooleanExtra(RETURN_COUPON_ISVALUE_KEY, false)) {
			// Clearing happens before restoreSelection, so in this case the gift and normal
			// collections start empty while the passed-in map object is kept and reused.
			if (!isArriveMoney && selectedCoupons != null) {
				selectedCoupons.clear();
			}
		}
		if (selectedCoupons == null) {
			selectedCoupons = new HashMap<String, HashMap<String, MyCouponBean>>();
		} else {
			restoreSelection();
		}
		// couponList stays null when the caller gives no DATA_KEY extra; onRequestSuccess checks
		// for that.
		couponList = (List<MyCouponBean>) getIntent().getSerializableExtra(DATA_KEY);
		buiId = getIntent().getStringExtra("bui_id");
		ruleDialog = new AlertDialogBuilder(this);
		// Totals must be computed here before loadNextPage shows them through updateTotalText.
		recalculate();
	}

	private void loadNextPage() {
		setTitle(R.string.choice_coupon);
		findViewById(R.id.ll_choice).setVisibility(View.VISIBLE);
		alreadyChoiceText = (TextView) findViewById(R.id.tv_already_choice);
		moneyText = (TextView) findViewById(R.id.tv_money);
		updateTotalText();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		emptyView = (TextView) findViewById(R.id.emptyview);
		emptyView.setText(R.string.coupon_buy_label);
		couponAdapter = new ChoiceCouponAdapter(this);
		listView.setBackgroundResource(R.color.background);
		setListAdapter(couponAdapter);
		rightTitleText = (TextView) findViewById(R.id.tv_title_right);
		rightTitleText.setText(R.string.pay_rule);
		rightTitleText.setVisibility(View.VISIBLE);
		// The right title opens the rule page and the left one acts as back; both are handled in
		// onClick.
		rightTitleText.setOnClickListener(this);
		findViewById(R.id.ibtn_title_left).setOnClickListener(this);
	}

	/**
	 * 请求验证优惠券
	 */
	private void requestCouponInfo() {
		// Sends selectedPcNum as pc_num; the reply arrives in onRequestSuccess and is shown by
		// showRuleDialog.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("pc_num", selectedPcNum);
		requestData(COUPON_INFO_ACTION, paramMap);

	}

	/**
	 * 获得使用优惠券列表
	 */
	private void requestCouponList() {
		// Sets bui_id and the get_puser_cashcoupon API on the list request, then calls refresh;
		// the reply is handled in onRequestSuccess.
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", buiId);
		setParams(params);
		setApiName("get_puser_cashcoupon");
		refresh();

	}

	/**
	 * 重新统计优惠券信息
	 */
	private void recalculate() {
		// Recomputes every total from selectedCoupons from zero, so it stays correct after any
		// add, remove or clear. Example: a normal coupon of face 10 plus a gift with min 5 and max
		// 20 give totalCount 2, generalCount 1, totalMoney 15, maxMoney 30 and giftMinMoney 5.
		try {
			generalCount = 0;
			totalCount = 0;
			totalMoney = 0;
			maxMoney = 0;
			giftMinMoney = 0;
			for (HashMap<String, MyCouponBean> couponMap : selectedCoupons.values()) {
				for (MyCouponBean couponBean : couponMap.values()) {
					double total = couponBean.getPc_fac_money();

					// 统计所有的已选优惠券数量
					totalCount++;
					if (couponBean.getPc_use_range().equals("2")) {
						// 统计赠送券的最小面额数
						giftMinMoney += couponBean.getMin_money();
						// 已选优惠券总金额为赠送券的最小面额
						totalMoney += couponBean.getMin_money();
						// 统计赠送券的最大面额数，便于显示范围
						maxMoney += couponBean.getMax_money();
					} else {
						// 统计非赠送券的数量
						generalCount++;
						// 累加已选优惠券总金额
						totalMoney += total;
						maxMoney += total;
					}
				}
			}
		} catch (NumberFormatException e) {
			LogUtil.logError(TAG, e);
			e.printStackTrace();
		}

	}

	/**
	 * 根据传入的selectedCoupons恢复选择，初始化赠送券集合和普通优惠券集合
	 */
	private void restoreSelection() {
		// containerType and choiceType end as the range of the last non-gift coupon visited, and
		// any gift then overrides choiceType to "2". Each gift gets its own one-entry map keyed by
		// face value, so of two gifts with equal face value only the later one stays in
		// giftCoupons.
		for (HashMap<String, MyCouponBean> couponMap : selectedCoupons.values()) {
			for (MyCouponBean couponBean : couponMap.values()) {
				if (!couponBean.getPc_use_range().equals("2")) {
					normalCoupons.add(couponBean);
					containerType = couponBean.getPc_use_range();
					choiceType = couponBean.getPc_use_range();
				} else {
					HashMap<String, MyCouponBean> giftMap = new HashMap<String, MyCouponBean>();
					giftMap.put(couponBean.getPc_num(), couponBean);
					giftCoupons.put(couponBean.getPc_fac_money() + "", giftMap);
				}
			}
		}
		if (giftCoupons.size() > 0) {
			choiceType = "2";
		}

	}

	/**
	 * 更新已选优惠券数量和总金额
	 */
	private void updateTotalText() {
		// With the totals from the recalculate example, the money text shows the formatted 15
		// followed by "-30.00"; without gifts only one amount appears.
		alreadyChoiceText.setText(String.format(getString(R.string.already_choice), totalCount));
		if (maxMoney > totalMoney) {
			// 如果最大面额大于最小面额，则显示最小面额到最大面额
			moneyText.setText(String.format(getString(R.string.cny_sum), totalMoney) + "-" + String.format("%.2f", maxMoney));
		} else {
			moneyText.setText(String.format(getString(R.string.cny_sum), totalMoney));
		}
	}

	@Override
	public void onRequestSuccess(String apiName, String result) {
		// A non-empty array replaces couponList, hides the empty view and turns off pull-to-load;
		// an empty array clears the rows that are shown and shows the empty view.
		if (apiName.equals("get_puser_cashcoupon")) {
			try {
				JSONObject object = new JSONObject(result);
				if (object.getJSONArray("get_puser_cashcoupon").length() > 0) {
					couponList = (List<MyCouponBean>) JsonUtil.fromJson(object.getString("get_puser_cashcoupon"),
							new ChoiceCouponListTypeToken(this).getType());
					couponAdapter.notifyDataSetChanged();
					emptyView.setVisibility(View.GONE);
					listView.setPullLoadEnable(false);
				} else {
					if (couponList != null) {
						couponList.clear();
						if (couponAdapter != null) {
							couponAdapter.notifyDataSetChanged();
						}
					}
					emptyView.setVisibility(View.VISIBLE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// Coupon-info replies come from requestCouponInfo, sent when a gift is checked.
		if (apiName.equals(COUPON_INFO_ACTION)) {
			// 显示dialog
			showRuleDialog(result);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> banners) {

	}

	@Override
	public void onRequestFailed(String apiName, String message) {
		// Failures of either request hide the loading indicator and show the server message.
		loadingHelper.dismiss();
		ToastUtil.show(this, message);
	}

	/**
	 * 显示优惠券使用规则
	 */
	private void showRuleDialog(String result) {
		// Reads the rule text from the object keyed by the API name and shows it in a
		// single-button dialog that cannot be cancelled. If parsing fails, selectedPcNum is reset
		// so the next gift check requests the info again.
		try {
			JSONObject replyObj = new JSONObject(result);
			JSONObject cObj = replyObj.getJSONObject(COUPON_INFO_ACTION);
			if (cObj != null) {
				ruleText = cObj.optString("rule", "");
				ruleDialog.setConfirmText(R.string.pay_use_coupon_konw).setTitleVisible(true).setCancelVisible(false).setInputVisible(false).setMessage((CharSequence) ruleText)
						.setCancelable(false).setConfirmVisible(true).setTitle(R.string.pay_use_coupon_role).setMessageVisible(true).show();
			}
		} catch (JSONException e1) {
			selectedPcNum = null;
			e1.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 1, RESULT_OK marks the row at selectedPos as owned (is_have 1), copies
		// the returned order number into the row and into the result, and sets the result without
		// finishing; result code 1 is passed on and this screen closes.
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case RESULT_OK:
				// Skips the update when selectedPos is still -1 or the list has become shorter
				// than that position.
				if (selectedPos != -1 && couponList.size() > selectedPos) {
					// 更改现有代金券列表集合
					couponList.get(selectedPos).setIs_have(1);
					Intent intent = new Intent();
					if (data != null) {
						couponList.get(selectedPos).setPc_num(data.getStringExtra(MyCouponChoiceActivity.PS_ORDER_NUM_KEY));
						intent.putExtra(MyCouponChoiceActivity.PS_ORDER_NUM_KEY, data.getStringExtra(MyCouponChoiceActivity.PS_ORDER_NUM_KEY));
					}

					notifyDataChanged();
					intent.putExtra(MyCouponChoiceActivity.RETURN_COUPON_POS_KEY, selectedPos);
					setResult(Activity.RESULT_OK, intent);
				}
				break;
			case 1:
				MyCouponChoiceActivity.this.setResult(1);
				MyCouponChoiceActivity.this.finish();
				break;
			default:
				break;
			}
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Returns the same extras as the submit button, so leaving by back keeps the choice.
		// COUPONS_MONEY_KEY leaves out gift minimums: with totalMoney 15 and giftMinMoney 5 it
		// sends 10.
		Intent intent = new Intent();
		intent.putExtra(MyCouponChoiceActivity.COUPON_DATA_KEY, selectedCoupons);
		intent.putExtra(MyCouponChoiceActivity.ALREADY_NUMBER_KEY, totalCount);
		intent.putExtra(MyCouponChoiceActivity.COUPONS_MONEY_KEY, totalMoney - giftMinMoney);
		intent.putExtra(RETURN_COUPON_POS_KEY, selectedPos);
		// True only when the most recently added coupon had range "3"; initListView reads the same
		// key to decide whether to keep a passed-in selection.
		if (containerType != null && containerType.equals("3")) {
			intent.putExtra(RETURN_COUPON_ISVALUE_KEY, true);
		} else {
			intent.putExtra(RETURN_COUPON_ISVALUE_KEY, false);
		}
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The row's coupon comes from the checkbox tag. Unless paying at the store, a coupon other
		// than range "3" gets a toast with the pay amount cut to an int, is unchecked, and
		// updateCheckBox then sets the box from selectedCoupons.
		MyCouponBean currentCoupon = (MyCouponBean) buttonView.getTag();
		if (isChecked) {
			if (!isArriveMoney) {
				if (!currentCoupon.getPc_use_range().equals("3")) {
					ToastUtil.show(MyCouponChoiceActivity.this, getResources().getString(R.string.disable_coupon, (int)payMoney));
					CheckBox box = (CheckBox) buttonView;
					box.setChecked(false);
					updateCheckBox(currentCoupon, box);
					return;
				}
			}
			// 如果是赠送券，则需要判断是否使用信息,信息已经获取过则显示规则dialog
			if (currentCoupon.getPc_use_range().equals("2")) {
				// 判断使用信息是否获取过
				if (TextUtils.isEmpty(selectedPcNum)) {
					// 请求使用信息
					selectedPcNum = currentCoupon.getPc_num();
					// selectedPcNum is set before the request, so rule info is fetched only for
					// the first gift checked, unless its response cannot be read. Later gift
					// checks reuse ruleText.
					requestCouponInfo();
				} else {
					// 显示使用规则dialog
					ruleDialog.setConfirmText(R.string.pay_use_coupon_konw).setTitleVisible(true).setCancelVisible(false).setInputVisible(false).setMessage((CharSequence) ruleText)
							.setCancelable(false).setConfirmVisible(true).setTitle(R.string.pay_use_coupon_role).setMessageVisible(true).show();
				}
			}
			// 加入选择校验
			if (choiceType == null) {
				// 上次没有选择券，添加到选中列表中
				LogUtil.logInfo(TAG, "上次列表中没有券,且choiceType:" + choiceType);
				// With no earlier choice the coupon is added straight away; this path goes to the
				// recount below without the list redraw used in the other branch.
				containerType = currentCoupon.getPc_use_range();
				addCoupon(currentCoupon);
			} else {
				// The branches below decide what to drop before adding. A coupon of a different
				// range clears the normal picks but keeps gifts, setting shouldMergeGift so
				// addCoupon puts them back, unless the new coupon is range "3", which clears gifts
				// too. A coupon of the same range goes to applyUseLimit, which may drop the oldest
				// normal pick.
				LogUtil.logInfo(TAG, "containerType:" + containerType + "-choiceType:" + choiceType);
				// 上次逻辑
				if (choiceType != null && choiceType.equals("2")) {
					// 上次选择了赠送券，判断本次选择的优惠券是否属于同一个类别
					if (containerType != null && containerType.equals(currentCoupon.getPc_use_range())) {
						LogUtil.logInfo(TAG, "上次选择的是赠送券类型的,且包含了" + containerType + "控制其他券张数");
						// 如果是同一类别的，马上检查张数
						applyUseLimit(containerType);

					} else {
						// 如果不是同一个类别的，清空上次选择的数据，然后把这次的加进去选中列表中
						if (giftCoupons != null && giftCoupons.size() > 0) {
							selectedCoupons.clear();
							normalCoupons.clear();
							if (currentCoupon.getPc_use_range().equals("3")) {
								LogUtil.logInfo(TAG, "上次选择的是赠送券,选中的是会员储值卡,移除所有数据");
								giftCoupons.clear();
								shouldMergeGift = false;
							} else {
								LogUtil.logInfo(TAG, "上次选择的是赠送券,选中的不是会员储值卡,添加其他券");
								shouldMergeGift = true;
							}

						}
					}
				} else {
					LogUtil.logInfo(TAG, "上次选择的不是赠送券类型的");
					// 判断上次的列表中是否包含赠送券
					if (giftCoupons != null && giftCoupons.size() > 0) {
						// 如果上次列表中的优惠券和当前选择的是同一类型的券，则直接控制其他券张数，不需要移除列表数据原
						if (choiceType.equals(currentCoupon.getPc_use_range())) {
							LogUtil.logInfo(TAG, "上次列表中包含赠送券，是同一类型，控制其他券");
							applyUseLimit(choiceType);
						} else {
							// 不是同一类型的券，清空选中数据，然后把本次的券加入到列表
							selectedCoupons.clear();
							normalCoupons.clear();
							if (currentCoupon.getPc_use_range().equals("3")) {
								LogUtil.logInfo(TAG, "上次列表中包含赠送券,选中的是会员储值卡,移除所有数据");
								giftCoupons.clear();
								shouldMergeGift = false;
							} else {
								LogUtil.logInfo(TAG, "上次列表中包含赠送券，不是同一类型，移除非赠送券数据");
								shouldMergeGift = true;
							}
						}
					} else {
						// 上次集合中不包含赠送券
						if (!currentCoupon.getPc_use_range().equals("2")) {
							if (containerType != null && !containerType.equals(currentCoupon.getPc_use_range())) {
								// 如果上次列表中没有赠送券，选中的列表和当前选择项不是同一类型，移除原来列表数据
								LogUtil.logInfo(TAG, "上次列表中没有赠送券，选中的不是赠送券，选择类型和上次不同，移除所有数据");
								selectedCoupons.clear();
								giftCoupons.clear();
								normalCoupons.clear();
							} else {
								// 选择和上次是同一类型券，控制其他券数量
								LogUtil.logInfo(TAG, "上次列表中没有赠送券，选中的不是赠送券，选择类型和上次相同，控制券数" + containerType);
								applyUseLimit(currentCoupon.getPc_use_range());
							}
						} else {
							// A gift joining picks that are not stored-value cards keeps them and
							// merges gifts in; otherwise, including when containerType is null,
							// everything is cleared first.
							if (containerType != null && !containerType.equals("3")) {
								LogUtil.logInfo(TAG, "上次列表中没有赠送券，上次选择的不是会员储值卡，当前选中的是赠送券");
								shouldMergeGift = true;
							} else {
								LogUtil.logInfo(TAG, "上次列表中没有赠送券，上次选择的是会员储值卡，当前选中的是赠送券");
								selectedCoupons.clear();
								giftCoupons.clear();
								normalCoupons.clear();
								shouldMergeGift = false;
							}
						}
					}
				}
				// containerType always follows the latest checked coupon; the redraw shows the add
				// together with any removals made above.
				containerType = currentCoupon.getPc_use_range();
				addCoupon(currentCoupon);
				notifyDataChanged();
			}
		} else {
			// Unchecking removes the coupon from whichever collections hold it.
			removeCoupon(currentCoupon);
		}

		// Both the check and uncheck paths end here so the header matches selectedCoupons; only
		// the early return above skips it.
		recalculate();
		updateTotalText();

	}

	/**
	 * 添加优惠券
	 */
	private void addCoupon(MyCouponBean currentCoupon) {
		// choiceType takes the new coupon's range first, so the next check compares against it. A
		// normal coupon joins the map for its face value. A gift is added only when its face value
		// is not yet a key, and then one new map is put into both giftCoupons and selectedCoupons.
		choiceType = currentCoupon.getPc_use_range();
		String facMoney = currentCoupon.getPc_fac_money() + "";
		if (selectedCoupons.containsKey(facMoney)) {
			HashMap<String, MyCouponBean> map = selectedCoupons.get(facMoney);
			if (!map.containsKey(currentCoupon.getPc_num())) {
				if (!choiceType.equals("2")) {
					map.put(currentCoupon.getPc_num(), currentCoupon);
					normalCoupons.add(currentCoupon);
				}
			}
		} else {
			HashMap<String, MyCouponBean> map = new HashMap<String, MyCouponBean>();
			map.put(currentCoupon.getPc_num(), currentCoupon);
			if (!choiceType.equals("2")) {
				normalCoupons.add(currentCoupon);
			} else {
				LogUtil.logInfo(TAG, "选中的对象为赠送券");
				giftCoupons.put(facMoney, map);
			}
			selectedCoupons.put(facMoney, map);
		}
		// Re-adds every kept gift map after a clear, replacing any selectedCoupons entry that has
		// the same face-value key.
		if (shouldMergeGift) {
			LogUtil.logInfo(TAG, "为选中列表加上赠送券");
			selectedCoupons.putAll(giftCoupons);
		}

	}

	/**
	 * 更新选优惠券的checkBox状态
	 */
	void updateCheckBox(MyCouponBean currentCoupon, CheckBox box) {
		// Checks the box only when selectedCoupons holds this pc_num under this face value, so the
		// box mirrors the stored selection.
		String money = currentCoupon.getPc_fac_money() + "";
		if (selectedCoupons.containsKey(money)) {
			HashMap<String, MyCouponBean> map = selectedCoupons.get(money);
			if (map.containsKey(currentCoupon.getPc_num())) {
				box.setChecked(true);
			} else {
				box.setChecked(false);
			}
		} else {
			box.setChecked(false);
		}

	}

	/**
	 * 移除优惠券
	 */
	private void removeCoupon(MyCouponBean currentCoupon) {
		// A gift's whole face-value entry is dropped from giftCoupons. In selectedCoupons only the
		// pc_num is removed, and the face-value entry goes once its inner map is empty. A gift map
		// created by addCoupon is shared by both collections, so the first removal already empties
		// it for the second.
		String facMoney = currentCoupon.getPc_fac_money() + "";
		// 判断两个集合是否包含该券
		if (giftCoupons.containsKey(facMoney)) {
			HashMap<String, MyCouponBean> map = giftCoupons.get(facMoney);
			if (map.containsKey(currentCoupon.getPc_num())) {
				map.remove(currentCoupon.getPc_num());
				giftCoupons.remove(facMoney);
			}
		}
		if (selectedCoupons.containsKey(facMoney)) {
			HashMap<String, MyCouponBean> map = selectedCoupons.get(facMoney);
			if (map.containsKey(currentCoupon.getPc_num())) {
				map.remove(currentCoupon.getPc_num());
				normalCoupons.remove(currentCoupon);
			}
			if (map.values().size() == 0) {
				selectedCoupons.remove(facMoney);
			}
		}

	}

	/**
	 * 控制同一类型优惠券数量
	 * 
	 * @param couponType
	 *            优惠券类型
	 */
	private void applyUseLimit(String couponType) {
		// Runs before the new coupon is added. If generalCount already reaches the rule's limit
		// for the range ("0" shop, "1" general, "3" stored-value, as the log messages call them),
		// the oldest normal pick, normalCoupons index 0, is removed. Example: with limit 2 and two
		// picks the first is removed, so two remain after the add. generalCount is not lowered by
		// the removal, so one call removes at most one coupon. Other ranges change nothing.
		LogUtil.logInfo(TAG, "是同一类型" + couponType);
		if (!TextUtils.isEmpty(couponType)) {
			if (couponType.equals("0")) {
				// 如果当前优惠券数量达到控制数量,移除列表中的第一个券
				if (generalCount >= useRule.getBui_limit()) {
					if (normalCoupons.size() > 0) {
						LogUtil.logInfo(TAG, "控制商铺券使用张数" + useRule.getBui_limit());
						removeCoupon(normalCoupons.get(0));
						notifyDataChanged();
					}
				}
			} else if (couponType.equals("1")) {
				// 如果当前优惠券数量达到控制数量,移除列表中的第一个券
				if (generalCount >= useRule.getGeneral_limit()) {
					if (normalCoupons.size() > 0) {
						LogUtil.logInfo(TAG, "控制通用券使用张数" + useRule.getGeneral_limit());
						removeCoupon(normalCoupons.get(0));
						notifyDataChanged();
					}
				}
			} else if (couponType.equals("3")) {
				// 如果当前优惠券数量达到控制数量,移除列表中的第一个券
				if (generalCount >= useRule.getStored_limit()) {
					if (normalCoupons.size() > 0) {
						LogUtil.logInfo(TAG, "控制会员储值卡使用张数" + useRule.getStored_limit());
						removeCoupon(normalCoupons.get(0));
						notifyDataChanged();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			Intent intent = new Intent();
			// Same extras as onBackPressed, but the screen is closed with finish.
			intent.putExtra(MyCouponChoiceActivity.COUPON_DATA_KEY, selectedCoupons);
			intent.putExtra(MyCouponChoiceActivity.ALREADY_NUMBER_KEY, totalCount);
			intent.putExtra(MyCouponChoiceActivity.COUPONS_MONEY_KEY, totalMoney - giftMinMoney);
			intent.putExtra(RETURN_COUPON_POS_KEY, selectedPos);
			if (containerType != null && containerType.equals("3")) {
				intent.putExtra(RETURN_COUPON_ISVALUE_KEY, true);
			} else {
				intent.putExtra(RETURN_COUPON_ISVALUE_KEY, false);
			}
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.ibtn_title_left:
			onBackPressed();
			break;
		case R.id.tv_title_right:
			// Without a rule URL no page is opened and a toast is shown.
			if (TextUtils.isEmpty(ruleUrl)) {
				ToastUtil.show(getApplicationContext(), R.string.rule_get_fail);
				return;
			}
			Intent ruleIntent = new Intent(this, WebDisposeActivity.class);
			ruleIntent.putExtra("url", ruleUrl);
			startActivity(ruleIntent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.coupon_layout);
		// initListView must run before loadNextPage, which shows the totals it computes in the
		// header.
		initListView();
		loadNextPage();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
