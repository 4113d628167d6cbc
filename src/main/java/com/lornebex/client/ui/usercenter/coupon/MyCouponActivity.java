/*
 * Lists the user's cash coupons with pull-to-refresh and a rules link. When it is started with a
 * type and a bui_id, it requests puser_cashcoupon_perpay for that merchant instead. Each resume
 * sends one request through the base list class via setParams, setApiName and refresh.
 * onRequestSuccess parses whichever api answered into the shared coupons list, drops zero-value
 * entries, and toggles the empty view and the buy bar. The adapter and the item click listener are
 * given this activity. Results from launched screens either repeat the request or go on to
 * payment.
 */
package com.lornebex.client.ui.usercenter.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseXListFragment;
import com.lornebex.client.bean.MyCouponBean;
import com.lornebex.client.ui.pay.PayActivity;
import com.lornebex.client.ui.svcoupon.StoreValueCouponListActivity;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.web.WebDisposeActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponActivity extends BaseXListFragment implements View.OnClickListener {
	/**
	 * Intent extra keys and values: any type other than LIST_TYPE, together with a bui_id,
	 * switches the screen to the pay request.
	 */
	public static String TYPE_KEY = "type";
	public static String LIST_TYPE = "list";
	public static String USE_TYPE = "use";
	public static String ALREADY_NUMBER_KEY = "already_number";
	public static String COUPONS_MONEY_KEY = "coupons_money";

	/**
	 * Two api names joined by a comma are fetched in one request, and the reply holds one object
	 * per name.
	 */
	private final String requestAction = "get_puser_cashcoupon,cashcoupon_setinfo";
	/**
	 * Request codes matched in onActivityResult: requestCode repeats the current request, and
	 * payCode goes on to PayActivity with setToPay.
	 */
	private final int requestCode = 1;
	private final int payCode = 2;

	LayoutInflater inflater;

	List<MyCouponBean> coupons;

	private CouponListAdapter couponAdapter;
	/**空页面*/
	private TextView emptyView;

	private LinearLayout buyLayout;
	/**购买*/
	private Button buyButton;
	
	private String couponType;

	private boolean isUser;
	
	/**支付代金券唯一标识ID**/
	String setToPay;
	/**商家id**/
	String buiId;
	/** 代金券规则URL */
	private String couponRulesUrl;
	/**右上角标题*/
	private TextView rightTitleView;

	int selectedPosition = -1;
	
	private void initListView() {
		setTitle(R.string.my_coupons);
		// Only pull-to-refresh is enabled, because each successful reply replaces the whole
		// coupons list.
		enablePullLoad(false);
		enablePullRefresh(true);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		emptyView = (TextView) findViewById(R.id.emptyview);
		emptyView.setText(R.string.coupon_buy_label);
		couponAdapter = new CouponListAdapter(this);
		listView.setBackgroundResource(R.color.background);
		setListAdapter(couponAdapter);
		setItemClickListener(new CouponItemClickListener(this));

		buyLayout = (LinearLayout) findViewById(R.id.ll_buy);
		buyButton = (Button) findViewById(R.id.btn_buy);
		buyButton.setOnClickListener(this);

		rightTitleView = (TextView) findViewById(R.id.tv_title_right);
		rightTitleView.setText(R.string.pay_rule);
		rightTitleView.setVisibility(View.VISIBLE);
		rightTitleView.setOnClickListener(this);
	}

	/**
	 * 通过api获取代金券列表及规则
	 */
	private void loadNextPage() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mac", DeviceUtil.getMacAddress(this));
		map.put("pus_imei", DeviceUtil.getDeviceId(this));
		map.put("is_stored", "1");
		setParams(map);
		setApiName(requestAction);
		refresh();
	}
	
	/**
	 * 发送支付请求
	 */
	private void requestPay() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("bui_id", buiId);
		map.put("mac", DeviceUtil.getMacAddress(this));
		map.put("pus_imei", DeviceUtil.getDeviceId(this));
		map.put("is_stored", "1");
		setParams(map);
		setApiName("puser_cashcoupon_perpay");
		refresh();
	}

	@Override
	public void onRequestSuccess(String api, String result) {
		// data stays empty for an unknown api or a parse error, which leaves the list and views
		// untouched.
		String data = "";
		//代金券规则信息
		JSONObject couponRulesObj = null;
		if (api.equals(requestAction)) {
			JSONObject json = null;
			try {
				json = new JSONObject(result);
				data = json.optString("get_puser_cashcoupon");
				couponRulesObj = json.optJSONObject("cashcoupon_setinfo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (api.equals("puser_cashcoupon_perpay")) {
			try {
				JSONObject jobj = new JSONObject(result);
				data = jobj.getString("puser_cashcoupon_perpay");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Only the combined list request carries rules, so a pay reply keeps the previous URL.
		if(couponRulesObj != null){
			this.couponRulesUrl = couponRulesObj.optString("coupon_rules");
			LogUtil.logInfo("test", "现金券规则" + this.couponRulesUrl);
		}
		if (!TextUtils.isEmpty(data)) {

			listView.setPullLoadEnable(false);

			coupons = (List<MyCouponBean>) JsonUtil.fromJson(data, new CouponListTypeToken(this).getType());
			if (null != coupons && coupons.size() > 0) {
				int size = coupons.size();
				MyCouponBean tmp = null;
				// 从后往前删除，避免删除后下标越界
				for (int i = size - 1; i >= 0; i--) {
					tmp = coupons.get(i);
					float facMoney = tmp.getPc_fac_money();
					// Coupons with zero face value are dropped; for example, values 5, 0 and 10
					// leave two rows.
					if (0 == facMoney) {
						coupons.remove(i);
					}
				}
				couponAdapter.notifyDataSetChanged();
				// An empty list after filtering shows the empty label and hides the buy bar, and
				// the reverse happens when rows remain.
				emptyView.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
				buyLayout.setVisibility(coupons.isEmpty() ? View.GONE : View.VISIBLE);
			} else {
				// When parsing yields null there is no list to clear or adapter to notify, so only
				// the views switch to the empty state.
				if (null != coupons) {
					coupons.clear();
					if (null != couponAdapter)
						couponAdapter.notifyDataSetChanged();
				}
				emptyView.setVisibility(View.VISIBLE);
				buyLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onRetryRequests(Collection<String> apis) {
		// A failed pay request is retried in preference to a list reload when both are in the set.
		if (apis.contains("puser_cashcoupon_perpay")) {
			requestPay();
		}else if (apis.contains(requestAction)) {
			loadNextPage();
		}
	}

	@Override
	public void onRequestFailed(String api, String msg) {
		ToastUtil.show(this, msg);
	}

	@Override
	protected void onActivityResult(int code, int resultCode, Intent data) {
		super.onActivityResult(code, resultCode, data);
		// Only RESULT_OK results are handled; other result codes do nothing.
		switch (resultCode) {
			case RESULT_OK:
				switch (code) {
					case requestCode:
						// Repeats the same request that onResume chose, based on couponType.
						if (null != couponType && !couponType.equals(MyCouponActivity.LIST_TYPE)) {
							requestPay();
						} else {
							loadNextPage();
						}
						break;
					case payCode:
						Intent payIntent = new Intent(this, PayActivity.class);
						// Passes the setToPay id to payment and closes this screen so that back
						// does not return here.
						payIntent.putExtra("set_to_pay", setToPay);
						startActivity(payIntent);
						finish();
						break;
					default:
						break;
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_title_right:
				// The URL comes from the last list reply; before it arrives, or if the reply
				// lacked it, a failure toast is shown.
				if (TextUtils.isEmpty(couponRulesUrl)) {
					ToastUtil.show(getApplicationContext(), R.string.rule_get_fail);
				} else {
					Intent intent = new Intent(this, WebDisposeActivity.class);
					intent.putExtra("url", couponRulesUrl);
					startActivity(intent);
				}
				break;
			case R.id.btn_buy:
				Intent intent = new Intent(this, StoreValueCouponListActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_layout);
		if (getIntent() != null && getIntent().hasExtra("isuser")) {
			isUser = getIntent().getBooleanExtra("isuser", false);
		}
		// Both type and bui_id must be present; otherwise the screen falls back to the plain list.
		if (null != getIntent() && getIntent().hasExtra(TYPE_KEY) && getIntent().hasExtra("bui_id")) {
			couponType = getIntent().getStringExtra(TYPE_KEY);
			buiId = getIntent().getStringExtra("bui_id");
		} else {
			couponType = MyCouponActivity.LIST_TYPE;
		}
		initListView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A request is sent on every resume, so returning from another screen always reloads;
		// onCreate only builds the views.
		if (null != couponType && !couponType.equals(MyCouponActivity.LIST_TYPE)) {
			requestPay();
		} else {
			loadNextPage();
		}
	}
}
