/*
 * Shows one seat reservation, fetched by its in_num, and lets the user cancel, delete or pay for
 * it. onCreate binds the views and registers a news receiver, then initData seeds orderForm from
 * the intent and requests indent_order_info. The reply goes through onRequestSuccess to
 * handleOrderInfo, which fills orderForm and cancelState before refreshViews draws the state. The
 * operation button's tag ("cancel" or "delete") goes to DingDialogActivity and comes back through
 * onActivityResult as an indent_puser_update request, and the pay button opens
 * IndentReservePayActivity. A successful update reply, or RESULT_OK from the pay screen, closes
 * this screen.
 */
package com.lornebex.client.ui.indent;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.dbbean.OrderFormModel;
import com.lornebex.client.broadcasts.ReceiverRegistry;
import com.lornebex.client.ui.merchant.MerchantMainActivity;
import com.lornebex.client.ui.usercenter.news.NewsReadMarker;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订座详情
 * 
 * intent bundle:
 * 	 in_num:订座号
 * 预定状态: 1预定通过 2正在确认 3等待付款 4用户去餐馆 5用户取消预定 6预定失败
 * 
 */
public class DingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code for DingDialogActivity; onActivityResult turns its RESULT_OK into an update
	 * request.
	 */
	public static final int REQUEST_DIALOG = 1;
	/**
	 * Extra key whose presence alone sets hasOld in initData; its value is not read.
	 */
	public static final String HAS_OLD_KEY = "hasOld";

	// Controls
	private TextView merchantText = null;
	private ImageView statusImage = null;
	private TextView reserveTimeText = null;
	private TextView personNumText = null;
	private TextView phoneText = null;
	private TextView noteText = null;
	private TextView nameText = null;
	private TextView depositText = null;
	/**
	 * Made visible by updateMoneyLayout only when the payment status is 1.
	 */
	private TextView paidText = null;
	private TextView waitingToPayText = null;
	/**
	 * Status line under the image; showNoCancelHint rewrites its text in red and showCancelButton
	 * turns it gray.
	 */
	private TextView succeedText = null;
	private TextView orderTimeText = null;
	private TextView causeText = null;
	private TextView seatInfoText = null;
	private TextView moneyText = null;
	/**
	 * Made visible only by showWaitingToPayLayout, that is, for reservation status 3.
	 */
	private Button payButton = null;

	/**
	 * Made visible only when a seat description is present.
	 */
	private LinearLayout seatLayout = null;
	private ImageButton rightTitleButton = null;
	/**
	 * Its tag, "cancel" or "delete", names the action that onClick passes to DingDialogActivity;
	 * the tag is null until one of the show methods has run.
	 */
	private Button operationButton = null;

	// Broadcast Receiver
	private BroadcastReceiver newsReceiver;

	// Request code
	private final int requestCode = 2;

	// Data
	private OrderFormModel orderForm = null;
	/**
	 * Set from the server's iscannel field: "0" blocks cancelling a confirmed (status 1)
	 * reservation, and a missing field is treated as "1". It stays null until the first details
	 * reply is handled.
	 */
	private String cancelState = null;// 是否可取消订座
	private final String logTag = DingActivity.class.getSimpleName();

	/**
	 * True when the launching intent carries the hasOld extra; for status 1 it shows the delete
	 * button instead of the cancel button or the no-cancel hint.
	 */
	private boolean hasOld = false;

	/**
	 * 载入订单数据
	 * 
	 * @param bundle
	 */
	private void loadOrderForm(Bundle bundle) {
		// Replaces the model with a fresh one that holds only the reservation number, so every
		// other field stays at its default until handleOrderInfo fills it.
		orderForm = new OrderFormModel();
		orderForm.setInNum(bundle.getString("in_num"));
	}

	/**
	 * @category 联网修改订单状态
	 * @param data
	 */
	private void handleUpdateResponse(String data) {
		// Only a status of 1 inside the indent_puser_update object counts as success. Any other
		// status shows a failure toast, a reply without that key does nothing, and unparsable JSON
		// is only printed.
		try {
			JSONObject json = new JSONObject(data);
			LogUtil.logInfo(logTag, "data  :  " + data);
			if (json.has("indent_puser_update")) {
				JSONObject confirmJson = json.getJSONObject("indent_puser_update");
				if (confirmJson.getInt("status") == 1) {
					setResult(RESULT_OK);// 传 删除/取消订座 结果 情况给父界面
					ToastUtil.show(DingActivity.this, R.string.operation_succeed);
					finish();
				} else {
					ToastUtil.show(DingActivity.this, R.string.operation_fail);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after setContentView and before initData, whose reply handling writes into these
	 * views.
	 */
	private void initViews() {
		rightTitleButton = (ImageButton) findViewById(R.id.ibtn_title_right);
		rightTitleButton.setOnClickListener(this);
		merchantText = (TextView) findViewById(R.id.tv_ding_merchant);
		statusImage = (ImageView) findViewById(R.id.iv_ding_status);
		operationButton = (Button) findViewById(R.id.btn_indent_operation);
		payButton = (Button) findViewById(R.id.btn_ding_paymant);
		reserveTimeText = (TextView) findViewById(R.id.tv_ding_reserver_time);
		personNumText = (TextView) findViewById(R.id.tv_ding_pnum);
		phoneText = (TextView) findViewById(R.id.tv_ding_phone);
		noteText = (TextView) findViewById(R.id.tv_ding_note);
		// A scrolling movement method lets long notes scroll inside their box; the cause text gets
		// the same treatment below.
		noteText.setMovementMethod(new ScrollingMovementMethod());

		nameText = (TextView) findViewById(R.id.tv_ding_name);
		depositText = (TextView) findViewById(R.id.tv_ding_deposit);
		paidText = (TextView) findViewById(R.id.tv_ding_paymented);
		waitingToPayText = (TextView) findViewById(R.id.tv_indent_waiting_to_pay);
		succeedText = (TextView) findViewById(R.id.tv_indent_succeed);
		orderTimeText = (TextView) findViewById(R.id.tv_ding_order_time);
		causeText = (TextView) findViewById(R.id.tv_ding_cause);
		causeText.setMovementMethod(new ScrollingMovementMethod());
		seatLayout = (LinearLayout) findViewById(R.id.ll_ding_seat);
		seatInfoText = (TextView) findViewById(R.id.tv_ding_seat_info);
		moneyText = (TextView) findViewById(R.id.tv_ding_money);
		// Registered here and unregistered in onDestroy, which ties the receiver to this
		// activity's lifetime.
		registerNewsReceiver();
	}

	/**
	 * 处理订座单详情，并显示到界面
	 * 
	 * @param data
	 */
	private void handleOrderInfo(String data) {
		// Each getString or getInt on a required key throws JSONException when the key is missing
		// or not convertible. That skips everything after it, including refreshViews, and leaves
		// the screen as it was.
		try {
			JSONObject json = new JSONObject(data);
			LogUtil.logInfo(logTag, "data  :  " + data);
			// A reply without indent_order_info shows a failure toast and closes the screen.
			if (json.has("indent_order_info")) {
				JSONObject itemObject = json.getJSONObject("indent_order_info");
				merchantText.setText(itemObject.getString("bui_name"));
				orderTimeText.setText(getString(R.string.indent_time) + itemObject.getString("in_first_time"));
				orderForm.setInShowStatus(itemObject.getInt("in_show_status"));
				orderForm.setInNum(itemObject.getString("in_num"));// 订座编号
				orderForm.setBuiID(itemObject.getString("bui_id"));// 商家Id
				orderForm.setName(itemObject.getString("bui_name"));// 品牌名
				orderForm.setPhone(itemObject.getString("in_phone"));// 用户电话
				orderForm.setRequire(itemObject.getString("in_text"));// 备注
				orderForm.setCause(itemObject.getString("in_reason"));// 理由
				orderForm.setTimeDesc(itemObject.getString("in_btime"));// 预定时间
				orderForm.setUserName(itemObject.getString("in_name"));// 用户姓名
				orderForm.setSex(itemObject.getString("in_sex"));
				orderForm.setMoney(itemObject.getString("buo_price"));
				orderForm.setPaymentStatus(itemObject.getInt("buo_status"));
				// countdown and in_pnum are optional; when they are absent the model keeps what it
				// held, which after loadOrderForm are its defaults.
				if (itemObject.has("countdown") && !(itemObject.getInt("countdown") + "").equals("null")) {
					orderForm.setCountdown(itemObject.getInt("countdown"));
				}
				// The seat text comes from bul_number, but only when buf_name is also present;
				// otherwise refreshViews shows the no-seat text.
				if (itemObject.has("bul_number") && itemObject.has("buf_name")) {
					orderForm.setSeatDesc(itemObject.getString("bul_number"));
				}
				if (!itemObject.isNull("in_pnum") && !(itemObject.getInt("in_pnum") + "").equals("null")) {
					orderForm.setPnum(itemObject.getInt("in_pnum"));
				}
				// Example: "iscannel":"0" stores "0", which with status 1 and no hasOld shows the
				// red no-cancel hint; without the key the cancel button appears.
				if (itemObject.has("iscannel")) {
					cancelState = itemObject.optString("iscannel", "0");
				} else {
					cancelState = "1";
				}
				// Made visible here; refreshViews then sets its label and tag, or hides it again
				// for the no-cancel hint.
				operationButton.setVisibility(View.VISIBLE);
			} else {
				ToastUtil.show(this, R.string.look_fail);
				finish();
			}
			refreshViews();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 注册订单状态变化接收器
	private void registerNewsReceiver() {
		// The callback is given this activity; the returned receiver is kept so onDestroy can
		// unregister it.
		newsReceiver = ReceiverRegistry.registerMsgReceiver(this, new NewsReceiverCallback(this));
	}

	private void initTitle() {
		setTitle(getString(R.string.my_decide));
	}

	// 在界面显示订座更新信息
	private void refreshViews() {
		// Draws the common fields first, then picks the status image, status texts, operation
		// button and money area from inShowStatus (1 to 6). It also runs from onResume, so it
		// reads whatever orderForm holds at that moment.
		merchantText.setText(orderForm.getName());// 商家名称
		reserveTimeText.setText(orderForm.getTimeDesc());// 预定时间
		personNumText.setText(orderForm.getPnum() + getApplication().getString(R.string.person_title));// 预定人数
		phoneText.setText(orderForm.getPhone());// 联系电话
		// Sex "2" picks the "ms" suffix; any other value picks "sir".
		String sex = orderForm.getSex().equals("2") ? getResources().getString(R.string.ms) : getResources().getString(R.string.sir);// 女士或先生
		nameText.setText(orderForm.getUserName() + sex);// 用户性名

		// A null or empty seat text shows the no-seat string and leaves seatLayout's visibility
		// unchanged.
		if (orderForm.getSeatDesc() == null || "".equals(orderForm.getSeatDesc())) {
			seatInfoText.setText(getApplication().getString(R.string.no_choose_seat));
		} else {
			seatLayout.setVisibility(View.VISIBLE);
			seatInfoText.setText(orderForm.getSeatDesc());
		}
		String temp = orderForm.getRequire();
		if (temp == null || "".equals(temp)) {
			noteText.setText(getApplication().getString(R.string.none));
		} else {
			noteText.setText(orderForm.getRequire());
		}

		int status = orderForm.getInShowStatus();
		// Status 1 (confirmed), example: with hasOld false and cancelState "1" it shows the
		// success text with a cancel button and uses the px36 margin; with hasOld true the button
		// deletes instead.
		if (status == 1) {
			// 任务成功
			statusImage.setImageResource(R.drawable.indent_succeed);
			succeedText.setVisibility(View.VISIBLE);
			waitingToPayText.setVisibility(View.GONE);
			// The order-time margins change per state: px36 above and below for states 1 and 3,
			// which show an extra status line, and px40 otherwise. A view without layout params
			// gets new full-width ones.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) orderTimeText.getLayoutParams();
			if (params == null) {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			int top = (int) getResources().getDimension(R.dimen.px36);
			params.setMargins(0, top, 0, top);
			orderTimeText.setLayoutParams(params);

			if (hasOld) {
				showDeleteButton();
			} else {
				if (cancelState.equals("0")) {
					showNoCancelHint();
				} else {
					showCancelButton();
				}
			}
			updateMoneyLayout();
		} else if (status == 2) {
			// 正在确定
			updateMoneyLayout();
			statusImage.setImageResource(R.drawable.indent_affirming);
			showCancelButton();
			succeedText.setVisibility(View.GONE);
			waitingToPayText.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) orderTimeText.getLayoutParams();
			if (params == null) {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			int top = (int) getResources().getDimension(R.dimen.px40);
			params.setMargins(0, top, 0, top);
			orderTimeText.setLayoutParams(params);
		} else if (status == 3) {
			// Status 3 (awaiting payment) is the only branch that skips updateMoneyLayout; it
			// calls showWaitingToPayLayout instead, which reveals the pay button.
			waitingToPayText.setVisibility(View.VISIBLE);
			succeedText.setVisibility(View.GONE);
			// 等待付款
			statusImage.setImageResource(R.drawable.indent_waiting_to_pay);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) orderTimeText.getLayoutParams();
			if (params == null) {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			int top = (int) getResources().getDimension(R.dimen.px36);
			params.setMargins(0, top, 0, top);
			orderTimeText.setLayoutParams(params);
			showCancelButton();
			showWaitingToPayLayout();
		} else if (status == 4) {
			// 用户去餐馆
			updateMoneyLayout();
			// States 4, 5 and 6 all offer delete rather than cancel; they differ only in the
			// status image.
			statusImage.setImageResource(R.drawable.indent_to_shop);
			showDeleteButton();
			succeedText.setVisibility(View.GONE);
			waitingToPayText.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) orderTimeText.getLayoutParams();
			if (params == null) {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			int top = (int) getResources().getDimension(R.dimen.px40);
			params.setMargins(0, top, 0, top);
			orderTimeText.setLayoutParams(params);
		} else if (status == 5) {
			// 任务取消
			updateMoneyLayout();
			statusImage.setImageResource(R.drawable.indent_cancel);
			showDeleteButton();
			succeedText.setVisibility(View.GONE);
			waitingToPayText.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) orderTimeText.getLayoutParams();
			if (params == null) {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			int top = (int) getResources().getDimension(R.dimen.px40);
			params.setMargins(0, top, 0, top);
			orderTimeText.setLayoutParams(params);
		} else if (status == 6) {
			// 任务失败
			updateMoneyLayout();
			statusImage.setImageResource(R.drawable.indent_failure);
			showDeleteButton();
			succeedText.setVisibility(View.GONE);
			waitingToPayText.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) orderTimeText.getLayoutParams();
			if (params == null) {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			int top = (int) getResources().getDimension(R.dimen.px40);
			params.setMargins(0, top, 0, top);
			orderTimeText.setLayoutParams(params);
		} else {
			// 其他状态
			updateMoneyLayout();
			// Unknown states keep the previous status image and operation button and reset only
			// the texts, money area and margins.
			succeedText.setVisibility(View.GONE);
			waitingToPayText.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) orderTimeText.getLayoutParams();
			if (params == null) {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			int top = (int) getResources().getDimension(R.dimen.px40);
			params.setMargins(0, top, 0, top);
			orderTimeText.setLayoutParams(params);
		}
	}

	// 显示到店付开始界面
	private void showNoDepositLayout() {
		// Used for payment status 4: hides the amount, paid label and pay button and shows the
		// no-deposit text.
		payButton.setVisibility(View.GONE);
		depositText.setText(getApplication().getString(R.string.no_need_deposit));
		depositText.setVisibility(View.VISIBLE);
		moneyText.setVisibility(View.GONE);
		paidText.setVisibility(View.GONE);
	}

	// 更新钱款显示信息
	private void updateMoneyLayout() {
		// Example: payment status 1 shows the amount with the currency prefix plus the paid label,
		// status 0 shows the amount without revealing the paid label, and status 4 switches to the
		// no-deposit layout.
		if (orderForm.getPaymentStatus() == 4) {
			showNoDepositLayout();
		} else {
			moneyText.setVisibility(View.VISIBLE);
			moneyText.setText(getApplication().getString(R.string.product_rmb) + orderForm.getMoney());
			depositText.setVisibility(View.GONE);
			payButton.setVisibility(View.GONE);
			if (orderForm.getPaymentStatus() == 1) {
				paidText.setVisibility(View.VISIBLE);
			}
		}
	}

	// 显示等待去支付界面
	private void showWaitingToPayLayout() {
		// Unlike updateMoneyLayout, this always shows the pay button; it is called only for
		// reservation status 3.
		moneyText.setVisibility(View.VISIBLE);
		moneyText.setText(getApplication().getString(R.string.product_rmb) + orderForm.getMoney());
		depositText.setVisibility(View.GONE);
		paidText.setVisibility(View.GONE);
		payButton.setVisibility(View.VISIBLE);
		paidText.setVisibility(View.GONE);
	}

	// 显示删除按钮
	private void showDeleteButton() {
		operationButton.setText(getApplication().getString(R.string.merchant_indent_delete));
		// The tag equals DingDialogActivity.ACTION_DELETE, which picks the dialog title and is
		// later sent as indent_action.
		operationButton.setTag("delete");
		operationButton.setVisibility(View.VISIBLE);
	}

	// 显示订座取消按钮
	private void showCancelButton() {
		operationButton.setText(getApplication().getString(R.string.merchant_indent_cancel));
		operationButton.setVisibility(View.VISIBLE);
		// The tag "cancel" matches DingDialogActivity.ACTION_CANCEL; the gray color undoes the red
		// set by showNoCancelHint.
		operationButton.setTag("cancel");
		succeedText.setTextColor(getResources().getColor(R.color.gray));
	}

	// 显示不可以取消订座提示
	private void showNoCancelHint() {
		succeedText.setText(getApplication().getString(R.string.merchant_indent_nocancel));
		// Hiding the operation button blocks both cancel and delete from this screen.
		operationButton.setVisibility(View.GONE);
		succeedText.setTextColor(getResources().getColor(R.color.red_normal));
	}

	// 请求订单详情
	private void requestOrderInfo() {
		// Sends only the reservation number; handleOrderInfo parses the reply.
		Map<String, String> params = new HashMap<String, String>();
		params.put("in_num", orderForm.getInNum());
		// This activity handles the reply in onRequestSuccess, not in onRequestFailed.
		requestData("indent_order_info", params, false);
	}

	// 订座状态变化
	public void onIndentChanged(Intent intent) {
		// Only an intent naming the reservation on screen is acted on. It lowers the unread
		// counter, resets orderForm, fetches the details again and clears the update_indent
		// notification.
		Bundle bundle = intent.getExtras();
		// 判断是否为现在显示的订座
		if (bundle.containsKey("in_num") && orderForm!= null) {
			if (orderForm.getInNum().equals(bundle.getString("in_num"))) {
				MyApplication.newsCounter.dingNewsNumber--;
				loadOrderForm(bundle);
				requestOrderInfo();
				NewsReadMarker.cancelNotification(DingActivity.this, "update_indent", 0);// 该通知已读
			}
		}
	}

	@Override
	public void onRequestSuccess(String action, String data) {
		// Dispatches by action name; replies to any other action are ignored.
		if (action.equals("indent_order_info")) {
			handleOrderInfo(data);
		} else if (action.equals("indent_puser_update")) {
			handleUpdateResponse(data);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> data) {
		// Whatever requests failed, only the details request is sent again.
		requestOrderInfo();
	}

	// 启动初始化
	public void initData() {
		// A type extra, whatever its value, lowers the unread reservation-news counter by one.
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("type")) {
			MyApplication.newsCounter.dingNewsNumber--;
		}

		if (bundle.containsKey("hasOld")) {// 显示删除还是取消
			hasOld = true;
		} else {
			hasOld = false;
		}

		// Without in_num there is nothing to load, so the screen shows a toast and closes.
		if (bundle.containsKey("in_num")) {
			loadOrderForm(bundle);
			requestOrderInfo();
		} else {
			ToastUtil.show(this, R.string.look_fail);
			finish();
		}
	}

	@Override
	public void onRequestFailed(String action, String data) {
		// loadingHelper is checked for null before it is dismissed; the toast shows the failure
		// text from data as is.
		if (loadingHelper != null) {
			loadingHelper.dismiss();
		}
		ToastUtil.show(this, data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_DIALOG) {
			if (resultCode == RESULT_OK) {
				// The dialog returns its own launching intent, so action is the operation button's
				// tag, "cancel" or "delete", which is sent as indent_action.
				String action = data.getStringExtra("action");
				Map<String, String> params = new HashMap<String, String>();
				params.put("in_num", orderForm.getInNum());
				params.put("indent_action", action);
				requestData("indent_puser_update", params, false);
			}
		}

		// The literal 2 matches the requestCode field used to start IndentReservePayActivity,
		// which the parameter hides here. That screen sets RESULT_OK after a successful payment.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_indent_operation) {
			// A null tag means refreshViews has not set an operation, for example for an unknown
			// status before any show method ran.
			String action = (String) v.getTag();
			if (action == null) {
				ToastUtil.show(this, R.string.look_fail);
			} else {
				Intent dialogIntent = new Intent(this, DingDialogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("action", action);
				dialogIntent.putExtras(bundle);
				startActivityForResult(dialogIntent, REQUEST_DIALOG);
			}
		} else if (v == payButton) {
			// The whole model goes in the ofm extra; the pay screen reads bui_id, in_num, name and
			// money from it.
			Intent it = new Intent(this, IndentReservePayActivity.class);
			it.putExtra("ofm", orderForm);
			startActivityForResult(it, requestCode);
		} else if (v.getId() == R.id.rl_ding_merchant) {
			// buiID is filled only by handleOrderInfo, so taps before the details arrive do
			// nothing.
			if (orderForm.getBuiID() != null) {
				Intent itBusMain=new Intent(this, MerchantMainActivity.class);
				itBusMain.putExtra("bui_id", orderForm.getBuiID());
				startActivity(itBusMain);
			} 
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the views must exist before the reply to initData's request is
		// written into them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ding_layout);
		initViews();
		initTitle();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded in case no receiver was stored.
		if (newsReceiver != null) {
			unregisterReceiver(newsReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from orderForm on every return, for example from the pay screen or the dialog.
		refreshViews();
	}
}
