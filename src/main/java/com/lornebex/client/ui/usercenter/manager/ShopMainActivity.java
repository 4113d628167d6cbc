/*
 * Shows the management screen for one shop, which arrives as a serialized BTokenBuibean under the
 * "bui_id" extra. onCreate stores that shop's id in AppState.managedBuiId, binds the views and
 * registers a receiver for "receiver_paymanage". Each onResume redraws the red dots from
 * MyApplication.newsCounter and requests "get_bui_tip". A successful reply goes through
 * parseMerInfo, which sets the balance, the pending-delivery badge, deliveryState and the URLs
 * that decide which entries are visible. onClick then opens the matching screen using those
 * fields, and clears the per-shop unread counts in newsCounter for the entries it opens.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.BTokenBuibean;
import com.lornebex.client.ui.merchant.MerDeliveryManagerFragmentActivity;
import com.lornebex.client.ui.usercenter.manager.paymanage.MerPayManageListActivity;
import com.lornebex.client.ui.usercenter.manager.product.ProductListActivity;
import com.lornebex.client.ui.usercenter.manager.staff.StaffListActivity;
import com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage.WithdrawDepositManagerActivity;
import com.lornebex.client.ui.usercenter.news.NewsReadMarker;
import com.lornebex.client.util.DialogUtil;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.web.WebDisposeActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家管理主界面 */
public class ShopMainActivity extends BaseActivity {

	// 支付方式设置更改的广播接收者
	private PayManageReceiver payReceiver;
	// 支付方式设置的小红点
	ImageView payDot;
	// 申请提现的布局标识
	private boolean canWithdraw;
	// 储值链接
	private String storedUrl = "";
	// 是否有支付方式未读信息
	private boolean hasPayNotice;
	// 是否隐藏支付方式设置入口
	private boolean payHidden;
	
	// 商家信息
	BTokenBuibean buiToken = new BTokenBuibean();

	// 商家图片
	private ImageView shopImage = null;
	// 商家名称
	private TextView nameView = null;
	// 商家金额
	private TextView balanceView = null;
	// 外卖是否开通
	private DeliveryState deliveryState = DeliveryState.GET_DATA;

	// 未处理外卖订单
	private TextView deliveryView = null;

	private int spareCount;
	// 发现商家动态的小红点
	private ImageView merDot;

	// 开通外卖结果码（用于标识来自请求是否打开了外卖）
	private final int openDeliveryRequest = 1;
	// 会员管理
	private String memberUrl = "";
	// 商家学堂地址
	private String schoolUrl = "";
	// 商家学堂的小红点
	private ImageView schoolDot;
	// 服务员管理(推送订单)
	private String waiterUrl = "";
	// 你想外卖管理
	private String wannaDeliveryUrl = "";
	// 该标识用来是否检查外卖进入，如果从外卖进入外卖管理界面后则不再检查外卖
	private boolean needCheckDelivery = true;

	/**
	 * Must run after buiToken is set in onCreate, because the image and name come from it. The
	 * views found here are reused by parseMerInfo and updateDots.
	 */
	private void initViews() {
		setTitle(R.string.mer_manager);
		shopImage = (ImageView) findViewById(R.id.iv_shop_main_img);
		nameView = (TextView) findViewById(R.id.tv_shop_main_name);
		balanceView = (TextView) findViewById(R.id.tv_shop_main_balance);
		deliveryView = (TextView) findViewById(R.id.tv_dot_delivery);
		
		schoolLayout = (LinearLayout) findViewById(R.id.layout_shop_school);
		memberLayout = (LinearLayout) findViewById(R.id.layout_menber_manage);
		payDot = (ImageView)findViewById(R.id.iv_paymanage_dot);
		schoolDot = (ImageView) findViewById(R.id.iv_shop_school);
		merDot = (ImageView) findViewById(R.id.iv_mer_dot);
		// 加载图片
		ImageUtil.setImage(shopImage, buiToken.getImg());
		nameView.setText(buiToken.getName());
		// Dismissed in onRequestFailed.
		loadingHelper.show();

		// The receiver is only created here, so it stays null when onCreate returns early without
		// a shop; onDestroy relies on that null check.
		payReceiver = new PayManageReceiver(this);
		registerReceiver(payReceiver, new IntentFilter("receiver_paymanage"));
	}
	/**
	 * Kept as fields because parseMerInfo compares their visibility to decide how to show the
	 * shared member/school row.
	 */
	private LinearLayout schoolLayout, memberLayout;
	/**
	 *  解析商家信息
	 *	@param json
	 */
	private void parseMerInfo(String json) {
		try {
			// The payload sits under a key equal to the action name. get throws JSONException when
			// that key is missing, and the catch below then leaves every view as it was.
			JSONObject bui = (JSONObject) new JSONObject(json).get("get_bui_tip");
			if (bui != null) {
				if (bui.has("account_total")) {
					// Two decimals are kept, e.g. an account_total of 12.5 is shown as "12.50"
					// followed by the currency string.
					String mySum = String.format("%.2f", bui.optDouble("account_total", 0));
					balanceView.setText(mySum + getResources().getString(R.string.money_yuan));
				}
				if (bui.has("takeout_pending")) {
					// The pending count is stored per shop id, so other screens reading
					// newsCounter see the same number. A count of 0 or below hides the badge and
					// resets the stored count to 0.
					int pending = bui.optInt("takeout_pending", 0);
					if (pending > 0) {
						deliveryView.setVisibility(View.VISIBLE);
						deliveryView.setText("" + pending);
						MyApplication.newsCounter.setDeliveryManage(buiToken.getBuiID(), pending);
					} else {
						deliveryView.setVisibility(View.GONE);
						MyApplication.newsCounter.setDeliveryManage(buiToken.getBuiID(), 0);
					}
				}
				// needCheckDelivery is turned off by onActivityResult after delivery was opened,
				// so a later reply cannot move the state back to NO_OPEN. A missing bui_istakeout
				// key counts as not open.
				if (needCheckDelivery) {
					if (bui.has("bui_istakeout")) {
						int canDelivery = bui.optInt("bui_istakeout", 0);
						if (canDelivery > 0) {
							deliveryState = DeliveryState.OPEN;
						} else {
							deliveryState = DeliveryState.NO_OPEN;
						}
					} else {
						deliveryState = DeliveryState.NO_OPEN;
					}
				}
				// Only the string "1" enables withdrawal, and this flag is only ever set to true
				// here.
				if (bui.has("bui_isbuser") && bui.optString("bui_isbuser").equals("1")) {
					canWithdraw = true;
				}
				updateWithdrawVisibility();
			}

			// schoolUrl is only replaced when the school is open; otherwise it keeps its previous
			// value.
			if (bui.optInt("school_isopen") == 1) {
				schoolLayout.setVisibility(View.VISIBLE);
				schoolUrl = bui.optString("school_address", "");
			} else {
				schoolLayout.setVisibility(View.GONE);
			}

			// An empty or missing stored_url hides both the stored-value entry and its divider.
			storedUrl = bui.optString("stored_url", "");
			if (TextUtils.isEmpty(storedUrl)) {
				findViewById(R.id.ll_value_coupon_divider).setVisibility(View.GONE);
				findViewById(R.id.layout_value_coupon).setVisibility(View.GONE);
			} else {
				findViewById(R.id.ll_value_coupon_divider).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_value_coupon).setVisibility(View.VISIBLE);
			}

			// Only 1 marks an unread payment notice; any other value, or a missing key, clears it.
			// updateDots reads this flag.
			if (bui.optInt("pp_isread") == 1) {//支付按钮判断
				hasPayNotice = true;
			} else {
				hasPayNotice = false;
			}

			
			// optString without a default yields an empty string for a missing key, so a missing
			// waiter_url hides the entry.
			waiterUrl = bui.optString("waiter_url");
			if (TextUtils.isEmpty(waiterUrl)) {
				findViewById(R.id.layout_shop_waiter).setVisibility(View.GONE);
				findViewById(R.id.layout_shop_waiter_divider).setVisibility(View.GONE);
			} else {
				findViewById(R.id.layout_shop_waiter).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_shop_waiter_divider).setVisibility(View.VISIBLE);
			}

			wannaDeliveryUrl = bui.optString("iwt_url");
			if (TextUtils.isEmpty(wannaDeliveryUrl)) {
				findViewById(R.id.layout_shop_wanna_delivery).setVisibility(View.GONE);
				findViewById(R.id.v_shop_wanna_delivery_divider).setVisibility(View.GONE);
			} else {
				findViewById(R.id.layout_shop_wanna_delivery).setVisibility(View.VISIBLE);
				findViewById(R.id.v_shop_wanna_delivery_divider).setVisibility(View.VISIBLE);
			}
			
			memberUrl = bui.optString("member_url");
			if (TextUtils.isEmpty(memberUrl)) {
				memberLayout.setVisibility(View.GONE);
			} else {
				memberLayout.setVisibility(View.VISIBLE);
			}
			
			// Both visible shows the row with the divider between them, exactly one shows the row
			// without the divider, and neither hides the whole row.
			if (schoolLayout.getVisibility() == View.VISIBLE && memberLayout.getVisibility() == View.VISIBLE) {
				findViewById(R.id.layout_menber_school).setVisibility(View.VISIBLE);
				findViewById(R.id.v_shop_school_divider).setVisibility(View.VISIBLE);
			} else if (schoolLayout.getVisibility() == View.VISIBLE || memberLayout.getVisibility() == View.VISIBLE){
				findViewById(R.id.layout_menber_school).setVisibility(View.VISIBLE);
				findViewById(R.id.v_shop_school_divider).setVisibility(View.GONE);
			}else {
				findViewById(R.id.layout_menber_school).setVisibility(View.GONE);
			}
			
			// Runs last so that the pay dot uses the hasPayNotice value just parsed.
			updateDots();
			
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.logError("ShopMain_parseMerInfo", e);
		}
	}

	private void updatePayVisibility() {
		if (payHidden) {
			findViewById(R.id.layout_shop_pay).setVisibility(View.GONE);
		} else {
			findViewById(R.id.layout_shop_pay).setVisibility(View.VISIBLE);
		}
	}

	private void updateWithdrawVisibility() {
		if (canWithdraw) {
			findViewById(R.id.ll_withdraw_deposit_manage).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ll_withdraw_deposit_manage).setVisibility(View.GONE);
		}
	}

	/**
	 * The reply comes back through onRequestSuccess with action "get_bui_tip", or through
	 * onRequestFailed.
	 */
	private void requestMerInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", buiToken.getBuiID());
		// 加载商家信息
		requestData("get_bui_tip", params, false);
	}
	
	/**
	 *  更新小红点
	 */
	private void updateDots() {	
		// The shop-news dot reads a single global count, not a per-shop count.
		if (MyApplication.newsCounter.merNewsNumber > 0) {
			merDot.setVisibility(View.VISIBLE);
		} else {
			merDot.setVisibility(View.GONE);
		}
		// An unread notice raises this shop's stored pay count to at least 1, so the dot survives
		// until the pay entry is opened. Without a notice, the dot follows the stored count.
		if (hasPayNotice) {// 是否有支付方式未读信息
			payDot.setVisibility(View.VISIBLE);
			if (MyApplication.newsCounter.getPayManage(buiToken.getBuiID()) <= 0) {
				MyApplication.newsCounter.setPayManage(buiToken.getBuiID(), 1);
			}
		}else {
			if (MyApplication.newsCounter.getPayManage(buiToken.getBuiID()) > 0) {
				payDot.setVisibility(View.VISIBLE);
			} else {
				payDot.setVisibility(View.GONE);
			}
		}
		
		if (MyApplication.newsCounter.getMerSchool(buiToken.getBuiID()) > 0) {
			schoolDot.setVisibility(View.VISIBLE);
		} else {
			schoolDot.setVisibility(View.GONE);
		}
	}

	/**
	 * The dialog cannot be cancelled, so it closes only through its two buttons, which share one
	 * DeliveryDialogListener holding this dialog.
	 */
	private void showOpenDeliveryDialog() {
		Dialog dialog = DialogUtil.createDialog(this, R.layout.ding_dialog);

		View dialogView = dialog.getWindow().getDecorView();
		TextView titleView = (TextView) dialogView.findViewById(R.id.tv_title);
		titleView.setText(R.string.open_delivery_hint);
		titleView.setGravity(Gravity.CENTER);
		titleView.setMinHeight((int) getResources().getDimension(R.dimen.px226));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.normal_text_size));
		Button sureButton = (Button) dialogView.findViewById(R.id.btn_sure);
		sureButton.setText(R.string.free_open);
		sureButton.setTextColor(getResources().getColor(R.color.blue));
		Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
		cancelButton.setText(R.string.withhold_hint);
		cancelButton.setTextColor(getResources().getColor(R.color.black));

		dialog.setCancelable(false);
		DeliveryDialogListener l = new DeliveryDialogListener(this, dialog);
		sureButton.setOnClickListener(l);
		cancelButton.setOnClickListener(l);
		dialog.show();
	}

	@Override
	public void onRequestSuccess(String action, String json) {
		if (action.equals("get_bui_tip")) {
			parseMerInfo(json);
		} 
	}

	@Override
	public void onRetryRequests(Collection<String> actions) {
		// Whatever actions are listed, the retry only reissues the merchant-info request.
		requestMerInfo();
	}

	@Override
	public void onRequestFailed(String result, String originJson) {
		loadingHelper.dismiss();
		// Until a later successful reply sets the state again, the delivery entry shows the error
		// toast.
		deliveryState = DeliveryState.GET_DATA_ERROR;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the delivery-opening screen started with request code 1 reports RESULT_OK, the
		// state becomes OPEN and later replies stop re-checking it.
		if (resultCode == Activity.RESULT_OK && requestCode == openDeliveryRequest) {
			// 成功打开外卖
			deliveryState = DeliveryState.OPEN;
			needCheckDelivery = false;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_title_left:
			onBackPressed();
			break;
		case R.id.layout_shop_human:
			// 员工管理
			Intent staffIntent = new Intent(this, StaffListActivity.class);
			staffIntent.putExtra("bui_id", buiToken.getBuiID());
			startActivity(staffIntent);
			break;
		case R.id.layout_shop_product:
			// 产品管理
			Intent productIntent = new Intent(this, ProductListActivity.class);
			productIntent.putExtra("bui_id", buiToken.getBuiID());
			productIntent.putExtra("modle", ProductListActivity.MODLE_USER);
			startActivity(productIntent);
			break;
		case R.id.layout_value_coupon:
			 startActivity(new Intent(this, WebDisposeActivity.class)
					 .putExtra("url", storedUrl));
			break;
		case R.id.ll_withdraw_deposit_manage:
			// 申请提现界面
			Intent intent = new Intent(this, WithdrawDepositManagerActivity.class);
			// Passes the balance as displayed, including the currency suffix; before the first
			// reply this is the layout's default text.
			intent.putExtra("balance", balanceView.getText());
			intent.putExtra("bui_id", buiToken.getBuiID());
			startActivity(intent);
			break;
		case R.id.layout_shop_ding:
			Intent indentIntent = new Intent(this, MerIndentManageFragmentActivity.class);
			// This entry passes the whole BTokenBuibean under "bui_id", while the other entries
			// pass only the id string.
			indentIntent.putExtra("bui_id", buiToken);
			startActivity(indentIntent);
			NewsReadMarker.cancelNotification(ShopMainActivity.this,
					"new_indent", 0);
			break;
		case R.id.layout_shop_pay:
			//商家支付方式设置
			Intent payIntent = new Intent(ShopMainActivity.this, MerPayManageListActivity.class);
			payIntent.putExtra("bui_id", buiToken.getBuiID());
			startActivity(payIntent);
			hasPayNotice = false;
			// Reads this shop's pay count before zeroing it, so the news-center total drops by the
			// right amount, e.g. a total of 5 with a pay count of 1 becomes 4. Reversing the two
			// steps would subtract 0.
			int payCount = MyApplication.newsCounter.getPayManage(buiToken.getBuiID());
			MyApplication.newsCounter.newsCenterNewsNumber = MyApplication.newsCounter.newsCenterNewsNumber - payCount;
			MyApplication.newsCounter.setPayManage(buiToken.getBuiID(), 0);
			break;
			
		case R.id.layout_shop_wanna_delivery:
			// 你想外卖
			Intent wannaDeliveryIntent = new Intent(this, WebDisposeActivity.class);
			wannaDeliveryIntent.putExtra("url", wannaDeliveryUrl);
			startActivity(wannaDeliveryIntent);
			break;
		case R.id.layout_delivery:
			// 外卖订单
			switch (deliveryState) {
			case GET_DATA:
				ToastUtil.show(this, R.string.get_dataing);
				break;
			case OPEN:
				Intent deliveryIntent = new Intent(this, MerDeliveryManagerFragmentActivity.class);
				deliveryIntent.putExtra("bui_id", buiToken.getBuiID());
				startActivity(deliveryIntent);
				break;
			case NO_OPEN:
				showOpenDeliveryDialog();
				break;
			case GET_DATA_ERROR:
				ToastUtil.show(this, R.string.get_data_error);
				break;
			default:
				break;
			}
			break;
		case R.id.layout_shop_school:
			// A "gotourl:" prefix (8 characters) is stripped and the rest is opened with
			// ACTION_VIEW. On that path the unread school count is left untouched.
			if (schoolUrl.startsWith("gotourl:")) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schoolUrl.substring(8))));
			} else {
				Intent schoolIntent = new Intent(this, WebDisposeActivity.class);
				schoolIntent.putExtra("url", schoolUrl);
				startActivity(schoolIntent);
				// Subtracts this shop's school count from the total before zeroing it, mirroring
				// the pay entry.
				MyApplication.newsCounter.newsCenterNewsNumber = MyApplication.newsCounter.newsCenterNewsNumber - MyApplication.newsCounter.getMerSchool(buiToken.getBuiID());
				MyApplication.newsCounter.setMerSchool(buiToken.getBuiID(), 0);
			}
			
			break;
		case R.id.layout_menber_manage:
			Intent memberIntent = new Intent(this, WebDisposeActivity.class);
			memberIntent.putExtra("url", memberUrl);
			startActivity(memberIntent);
			break;
		case R.id.layout_shop_waiter:
			// 服务员管理(推送订单)
			Intent waiterIntent = new Intent(this, WebDisposeActivity.class);
			waiterIntent.putExtra("url", waiterUrl);
			startActivity(waiterIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_mer_main);

		// Leaves at once without a shop extra, returning before initViews so that no receiver is
		// registered.
		if (getIntent() == null || !getIntent().hasExtra("bui_id")) {
			onBackPressed();
			return;
		}

		buiToken = (BTokenBuibean) getIntent().getSerializableExtra("bui_id");
		AppState.managedBuiId = buiToken.getBuiID();

		initViews();

		updatePayVisibility();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 未传入商家时接收者没有注册
		if (payReceiver != null) {
			unregisterReceiver(payReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the dots from the stored counts first; the request then refreshes them when its
		// reply is parsed.
		updateDots();
		requestMerInfo();
	}
}
