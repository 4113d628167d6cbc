/*
 * onCreate calls initListView to read the passed-in coupons, the earlier picks, a use rule and the
 * amount due. loadNextPage then builds the summary bar, the title actions and the list.
 * onCheckedChanged keeps chosenCoupons, the per-range counters, totalMoney and isOver in step, and
 * enforces the minimum spend, the rule's per-range caps and the stacking flag. Leaving by back, by
 * the title button or by submit returns all of these with RESULT_OK.
 */
package com.lornebex.client.ui.usercenter.coupon;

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
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.web.WebDisposeActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Lets the user pick delivery coupons and hands the selection back to the caller.
 */
public class MyDeliveryCouponChoiceActivity extends BaseXListFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private TextView moneyView, alreadyChoiceView, emptyView, rightTitleView;
	List<MyCouponBean> coupons;
	/**
	 * Newest pick first, since picks are inserted at index 0. initListView replaces this list with
	 * the one passed in, or with a new empty list.
	 */
	private ArrayList<MyCouponBean> chosenCoupons = new ArrayList<MyCouponBean>();
	private CouponUseRuleBean useRule;
	LayoutInflater inflater;
	public static String EXTRA_TYPE = "type";
	public static String EXTRA_LIST = "list";
	public static String EXTRA_CHOICE_LIST = "choice_list";
	public static String EXTRA_COUPON_DATA = "coupon_data";
	public static String EXTRA_COUPON_RULE = "coupon_rule";
	public static String EXTRA_PAY_MONEY = "pay_money";
	public static String EXTRA_ARRIVE_MONEY = "arrive_money";
	public static String EXTRA_NEED_PAY_MONEY = "need_pay_money";
	public static String EXTRA_DATA = "data";
	public static String EXTRA_RULE = "rule";
	public static String EXTRA_ALREADY_NUMBER = "already_number";
	public static String EXTRA_COUPONS_MONEY = "coupons_money";
	public static String EXTRA_IS_OVER = "is_over";
	public static String EXTRA_RETURN_COUPON_POS = "return_coupon_pos";
	public static String EXTRA_RETURN_COUPON_ISVALUE = "return_coupon_isvalue";
	public static String TAG = "MyCouponChoiceActivity";
	private String ruleUrl;
	/**
	 * Sum of pc_fac_money over chosenCoupons, as a float. payMoney is the amount due that
	 * minimum-spend limits are checked against.
	 */
	private float totalMoney;
	private double payMoney;

	/**
	 * Counts of chosen coupons with range "1", "0" and "3", compared against the use rule's caps.
	 */
	private int generalCount,merchantCount, storedCount;
	/**
	 * pc_isover of the latest pick. Further coupons stack only while this and the new coupon's
	 * flag are both 1.
	 */
	private int isOver = 1;
	private CouponChoiceAdapter couponAdapter;

	/**
	 * Matches on pc_num rather than object identity, so a passed-in copy of a coupon still checks
	 * its box.
	 */
	private void restoreCheckState(MyCouponBean bean, CheckBox checkBox) {
		boolean checked = false;
		for (MyCouponBean coupon : chosenCoupons) {
			if (bean.getPc_num().equals(coupon.getPc_num())) {
				checked = true;
				break;
			}
		}
		checkBox.setChecked(checked);
	}

	/** Lets the adapter sync a row's check box with the current selection. */
	static void updateCheckBox(MyDeliveryCouponChoiceActivity activity, MyCouponBean bean, CheckBox checkBox) {
		activity.restoreCheckState(bean, checkBox);
	}

	@Override
	public void onRequestSuccess(String tag, String message) {
		
	}

	@Override
	public void onRetryRequests(Collection<String> types) {
		
	}

	@Override
	public void onRequestFailed(String tag, String message) {
		loadingHelper.dismiss();
		ToastUtil.show(this, message);
	}

	/**现金券优惠券列表初始化*/
	private void initListView() {
		chosenCoupons = (ArrayList<MyCouponBean>) getIntent().getSerializableExtra(EXTRA_COUPON_DATA);
		useRule = (CouponUseRuleBean) getIntent().getSerializableExtra(MyCouponChoiceActivity.RULE_KEY);
		ruleUrl = getIntent().getStringExtra(EXTRA_COUPON_RULE);
		payMoney = getIntent().getDoubleExtra(EXTRA_NEED_PAY_MONEY, 0.0);
		// Both -1 and the missing-extra default -2 keep isOver at 1. An extra of 0, for example,
		// sets isOver to 0.
		if (getIntent().getIntExtra(EXTRA_IS_OVER, -2) != -1 && getIntent().getIntExtra(EXTRA_IS_OVER, -2) != -2) {
			isOver = getIntent().getIntExtra(EXTRA_IS_OVER, -2);
		}
		// Counters are seeded from the earlier picks so that caps count them too. Coupons with
		// other ranges are not counted.
		if(chosenCoupons == null){
			chosenCoupons = new ArrayList<MyCouponBean>();
		}else{
			for(int i = 0;i < chosenCoupons.size();i++){
				MyCouponBean bean = chosenCoupons.get(i);
				if(bean.getPc_use_range().equals("1")){
					generalCount ++;
				}else if(bean.getPc_use_range().equals("0")){
					merchantCount ++;
				}else if(bean.getPc_use_range().equals("3")){
					storedCount ++;
				}
			}
		}
		coupons = (List<MyCouponBean>) getIntent().getSerializableExtra(EXTRA_DATA);
	}
	
	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		// RESULT_OK is returned on every exit, along with the count, the total and the stacking
		// flag.
		data.putExtra(EXTRA_COUPON_DATA, chosenCoupons);
		data.putExtra(EXTRA_ALREADY_NUMBER, chosenCoupons.size());
		data.putExtra(EXTRA_COUPONS_MONEY, totalMoney);
		data.putExtra(EXTRA_IS_OVER, isOver);
		setResult(RESULT_OK, data);
		super.onBackPressed();
	}
	

	private void loadNextPage() {
		setTitle(R.string.choice_coupon);
		findViewById(R.id.ll_choice).setVisibility(View.VISIBLE);
		alreadyChoiceView = (TextView) findViewById(R.id.tv_already_choice);
		moneyView = (TextView) findViewById(R.id.tv_money);
		// updateSummary writes to alreadyChoiceView and moneyView, so both must be found before
		// this call.
		updateSummary();

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		emptyView = (TextView) findViewById(R.id.emptyview);
		emptyView.setText(R.string.coupon_buy_label);
		
		couponAdapter = new CouponChoiceAdapter(this);
		listView.setBackgroundResource(R.color.background);
		setListAdapter(couponAdapter);
		// Pull-to-load is disabled because the whole list arrives in the intent.
		this.enablePullLoad(false);
		
			rightTitleView = (TextView)findViewById(R.id.tv_title_right);
			rightTitleView.setText(R.string.pay_rule);
			rightTitleView.setVisibility(View.VISIBLE);
			rightTitleView.setOnClickListener(this);
			findViewById(R.id.ibtn_title_left).setOnClickListener(this);
	}
	
	private void updateSummary() {
		// The total is rebuilt from the picks only while it is zero. Earlier picks of 5 and 3.5
		// give 8.5. After that, onCheckedChanged adjusts it step by step.
		if (totalMoney == 0 && chosenCoupons.size() != 0) {
			for (MyCouponBean bean : chosenCoupons) {
				totalMoney += bean.getPc_fac_money();
			}
		}
		alreadyChoiceView.setText(String.format(getString(R.string.already_choice), chosenCoupons.size()));
		// 8.0 shows as 8 through lottery_bingo_text; 8.5 goes through cny_sum.
		if ((int) totalMoney == totalMoney) {
			moneyView.setText(String.format(getString(R.string.lottery_bingo_text), (int) totalMoney));
		} else {
			moneyView.setText(String.format(getString(R.string.cny_sum), totalMoney));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag is the MyCouponBean the list adapter set on the box.
		MyCouponBean bean = (MyCouponBean) buttonView.getTag();
		// Unchecking decrements the coupon's range counter, removes the coupon by pc_num and
		// subtracts its amount. isOver then follows the newest remaining pick, or keeps its old
		// value if none remain.
		if (!isChecked) {
			if(bean.getPc_use_range().equals("0")){
				merchantCount--;
			}else if(bean.getPc_use_range().equals("1")){
				generalCount--;
			}else if(bean.getPc_use_range().equals("3")){
				storedCount--;
			}
			for (int i = 0; i < chosenCoupons.size(); i++) {
				if (chosenCoupons.get(i).getPc_num().equals(bean.getPc_num())) {
					totalMoney -= chosenCoupons.get(i).getPc_fac_money();
					chosenCoupons.remove(i);
					break;
				}
			}
			if (chosenCoupons.size() > 0) {
				isOver = chosenCoupons.get(0).getPc_isover();
			}
		} else {
			float pc_limit_money = bean.getPc_limit_money();
			// A limit of 0 means no minimum spend. Otherwise payMoney must reach the limit: a
			// limit of 50 with payMoney 40 leaves 10, so the coupon is refused with a toast and
			// its box is unchecked.
			if (pc_limit_money != 0 && !((pc_limit_money - payMoney) <= 0)) {
				ToastUtil.show(this, getResources().getString(R.string.disable_coupon, (int) pc_limit_money));
				((CheckBox) buttonView).setChecked(false);
				return;
			}
			// A cap of 0 means no cap. Over the cap, the loop drops the first coupon of this range
			// it finds, which is the newest earlier one. With a cap of 1 and A already chosen,
			// picking B drops A. useRule must have been passed in the intent.
			if(bean.getPc_use_range().equals("0")){
				merchantCount++;
				if(useRule.getTakeout_bui_limit() != 0 && merchantCount > useRule.getTakeout_bui_limit()){
					for(int i = 0;i < chosenCoupons.size();i++){
						MyCouponBean coupon = chosenCoupons.get(i);
						if(coupon.getPc_use_range().equals("0")){
							chosenCoupons.remove(i);
							merchantCount --;
							totalMoney -= coupon.getPc_fac_money();
							break;
						}
					}
				}
			}else if(bean.getPc_use_range().equals("1")){
				generalCount++;
				if(useRule.getTakeout_general_limit() != 0 && generalCount > useRule.getTakeout_general_limit()){
					for(int i = 0;i < chosenCoupons.size();i++){
						MyCouponBean coupon = chosenCoupons.get(i);
						if(coupon.getPc_use_range().equals("1")){
							chosenCoupons.remove(i);
							generalCount --;
							totalMoney -= coupon.getPc_fac_money();
							break;
						}
					}
				}
			}else if(bean.getPc_use_range().equals("3")){
				storedCount++;
				if(useRule.getTakeout_stored_limit() != 0 && storedCount > useRule.getTakeout_stored_limit()){
					for(int i = 0;i < chosenCoupons.size();i++){
						MyCouponBean coupon = chosenCoupons.get(i);
						if(coupon.getPc_use_range().equals("3")){
							chosenCoupons.remove(i);
							storedCount --;
							totalMoney -= coupon.getPc_fac_money();
							break;
						}
					}
				}
			}
			// The coupon is added to the picks only when both it and the previous pick have
			// pc_isover 1, or when nothing is chosen. Otherwise it replaces every pick, and the
			// counters and total restart from this coupon alone.
			if ((isOver == 1 && bean.getPc_isover() == 1) || chosenCoupons.size() == 0) {
				chosenCoupons.add(0, bean);
			} else {
				chosenCoupons.clear();
				storedCount = 0;
				generalCount = 0;
				merchantCount = 0;
				if(bean.getPc_use_range().equals("0")){
					merchantCount++;
				}else if(bean.getPc_use_range().equals("1")){
					generalCount++;
				}else if(bean.getPc_use_range().equals("3")){
					storedCount++;
				}
				chosenCoupons.add(0, bean);
				totalMoney = 0;
			}
			totalMoney += bean.getPc_fac_money();
			isOver = bean.getPc_isover();
		}
		updateSummary();
		// The list is refreshed so that boxes of coupons dropped above are unchecked too.
		couponAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Falls through, so the title back button and submit both return the selection.
		case R.id.ibtn_title_left://返回
		case R.id.btn_submit:
			onBackPressed();
			break;
		case R.id.tv_title_right:
			// With no rule URL, a toast is shown instead of opening the page.
			if(TextUtils.isEmpty(ruleUrl)){
				ToastUtil.show(getApplicationContext(), R.string.rule_get_fail);
				return;
			}
			Intent intent = new Intent(MyDeliveryCouponChoiceActivity.this,WebDisposeActivity.class);
			intent.putExtra("url", ruleUrl);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_layout);
		// initListView must run first because loadNextPage's summary reads chosenCoupons and
		// totalMoney.
		initListView();
		loadNextPage();
	}
}
