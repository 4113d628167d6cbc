/*
 * Collects a booking for the merchant whose id arrives as "bui_id": date, time, party size,
 * optional seat, surname, sex, phone and a note, then submits it. onCreate builds the views first,
 * then initData requests "indent_setinfo"; that reply fills the date, time and member lists held
 * by dataManager and decides whether a deposit and a seat chooser are shown. The date, time and
 * people fields open a WheelPicker over those lists, and ChooseSeatActivity's result overwrites
 * time, party size and money. sendOnClick checks the form and posts "indent_transit".
 * onTransitResponse then opens the pay screen when money is positive, otherwise the no-pay success
 * screen.
 */
package com.lornebex.client.ui.indent;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.dbbean.OrderFormModel;
import com.lornebex.client.net.JsonParser;
import com.lornebex.client.util.DateUtils;
import com.lornebex.client.util.InputLimitWatcher;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.OnResizeListener;
import com.lornebex.client.widget.ResizeLayout;
import com.lornebex.client.widget.wheel.WheelPicker;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑预约订单界面
 *
 */
public class ReserveActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, OnResizeListener {
	/**
	 * 日期
	 */
	TextView dayText = null;
	/**
	 * Raw date string as received from the server list; it is sent as "ymd" and compared with
	 * today's date formatted as yyyy-MM-dd, while dayText only shows a formatted copy.
	 */
	String selectedDay = "";
	/**
	 * 时间
	 */
	TextView hourText = null;
	/**
	 * 人数
	 */
	TextView personCountText = null;
	View popBackground;
	private ListView dayListView = null;
	/**
	 * 备注
	 */
	private EditText askInput = null;
	/**
	 * 预留电话
	 */
	private EditText phoneInput = null;
	/**
	 * 是否指定球台
	 */
	private boolean needsSeat = false;
	/**
	 * 相当于日期type=1， 时间type=2， 人数type=3
	 */
	private final int defaultPickType = 1;
	/**
	 * 自定义dialog 和用户交互的日期控件
	 */
	DayPopupManager dataManager;
	/**
	 * dialog中填充数据的adapter
	 */
	DayItemAdapter dayAdapter;
	/**
	 * 顶部左右两个按钮
	 */
	private ImageButton titleLeftButton, titleRightButton;
	/**
	 * 标记当前点击的类型
	 */
	private int pickType;
	/**
	 * Request code for ChooseSeatActivity; onActivityResult only accepts this code together with
	 * result code 1.
	 */
	public static final int REQUEST_CHOOSE_SEAT = 1;
	// 选座返回结果中的key
	public static final String SEAT_ID = "seatId";
	public static final String MONEY = "money";
	public static final String SEAT_DESCRIBE = "seatDescribe";
	public static final String TIME = "time";
	public static final String PERSON_NUMBER = "personNumber";
	/**
	 * Empty means no seat chosen; buildIndentParams then omits "bul_id" and onChooseSeat sends no
	 * "seatId".
	 */
	private String seatId = "";
	private TextView seatText;
	private Dialog exitDialog = null;
	/** 选择座位 */
	private LinearLayout chooseSeatLayout;
	/** 是否选择女士 */
	private boolean isLady = false;
	/** 输入姓 */
	private EditText lastNameInput;
	/** 单选按钮组 */
	private RadioGroup sexGroup;
	/** 选择先生 */
	private RadioButton gentlemanButton;
	/** 选择女士 */
	private RadioButton ladyButton;
	/** 七仔特权 */
	private LinearLayout privilegeLayout;
	/** 七仔特权信息 */
	private TextView privilegeText;
	/** 预约价格已显示*/
	private RelativeLayout hasReserveLayout;
	/** 预约价格未显示 */
	private RelativeLayout noReserveLayout;
	/** 显示预约金额的tv*/
	private TextView payMoneyText;
	/** 根布局*/
	private ResizeLayout rootLayout;
	/** handler */
	private ReserveHandler handler;
	/** 发送按钮 */
	private TextView titleRightText;
	/** 最外层的 */
	ScrollView scrollView;
	/** 日期最大时间 */
	private static final int MAX_DAYS_AHEAD = 30;
	/**
	 * 最小时间 */
	private static final int MIN_HOURS_AHEAD = 1; 
	private String buiName;
	/**
	 * 预约价格字符串
	 * */
	private String indentPrice;
	/**
	 * 预约费用
	 * */
	private String money;
	/**
	 * 传过来的商家的id
	 */
	private String buiId;
	/**
	 * Set from the "discount" extra only when non-empty, and replaced by the server's
	 * bui_indent_info when that is non-empty.
	 */
	private String discount = "";
	/**
	 * 是否需要预约金
	 */
	private int buiIsIndent;
	/**
	 * 是不是需要指定座位
	 */
	private int buiIndent;
	private WheelPicker wheelDialog;
	/**
	 * 点日期、时间、人数，打开的类型
	 */
	PickerType pickerType;
	/**
	 * 当前打开的选择类型
	 */
	private static final int PICK_DAY = 1;
	private static final int PICK_HOUR = 2;
	
	/**
	 * Picks the dialog title from pickerType, then shows a WheelPicker over list with selectItem
	 * preselected and dims the form with popBackground. The title stays null for any other type.
	 */
	private void showWheel(List<String> list, List<String> values,
			String selectItem, String value) {
		String title = null;
		switch (pickerType) {
		case DATE:
			title = getResources().getString(R.string.select_date);
			break;
		case TIME:
			title = getResources().getString(R.string.select_time);
			break;
		case MENBER:
			title = getResources().getString(R.string.select_people_num);
			break;
		default:
			break;
		}
		
		wheelDialog = new WheelPicker(ReserveActivity.this, title, list, values, selectItem, value);
		if (wheelDialog == null) {
			return ;
		}
		// The change and hide listeners get this activity, which is how the chosen value and the
		// dismissal come back to the form.
		wheelDialog.setOnWheelChangeListener(new ReserveWheelChangeListener(this));
		wheelDialog.setOnWheelDismissListener(new ReserveWheelHideListener(this));
		
		wheelDialog.show();
		
		popBackground.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		// 高度变小时为2，否则为1
		int change = h < oldh ? 2 : 1;
		// The height change is handed to ReserveHandler as message what 1, with arg1 2 when the
		// layout shrank and 1 otherwise.
		Message msg = new Message();   
		msg.what = 1;   
		msg.arg1 = change;   
		handler.sendMessage(msg);    
	}

	/**
	 * Reads the optional "discount" and the required merchant id, then starts the setup request.
	 * Any exception while reading extras shows a toast and finishes the activity.
	 */
	private void initData() {
		try {
			// 得到传过来的商家id
			if (getIntent() != null) {
				if (getIntent().hasExtra("discount")) {
					if (getIntent().getStringExtra("discount").length() > 0) {
						discount = getIntent().getStringExtra("discount");
					}
				}
				
				if (getIntent().getStringExtra("bui_id") != null) {
					buiId = getIntent().getStringExtra("bui_id");
				}
			}
		} catch (Exception e) {
			// 获取数据失败则退出
			ToastUtil.show(ReserveActivity.this, R.string.get_data_fail);
			finish();
		}
		
		// 预约所需的信息
		requestSetInfo();
	}
	
	/**
	 * 处理提交预约的结果
	 * @param result jsondata
	 */
	private void onTransitResponse(String result) {
		// Expects {"indent_transit":{"in_num":..,"ispayment":..}}; a missing key throws
		// JSONException, which is only logged, so the user stays on the form.
		try {
			JSONObject obj = new JSONObject(result);
			JSONObject nested = obj.getJSONObject("indent_transit");
			String inNum = nested.getString("in_num");
			String isPayment = nested.getString("ispayment");
			
			OrderFormModel model = new OrderFormModel();
			model.setBuiID(buiId);
			model.setMoney(money);
			model.setName(buiName);
			model.setSeatDesc(seatText.getText().toString());
			// Party size is parsed from the displayed text, so the field must hold a plain integer
			// here.
			model.setPnum(Integer.parseInt(personCountText.getText().toString()));
			model.setTimeDesc(selectedDay 
					+ "  " + hourText.getText().toString());
			model.setInNum(inNum);
			
			if (money != null && money.length() > 0 && Double.valueOf(money) > 0) {
				Intent intent = new Intent(this, IndentReservePayActivity.class);
				model.setIspayment(isPayment);
				intent.putExtra("ofm", model);
				startActivity(intent);
				finish();
			} else if (money == null || money.length() <= 0 || Double.valueOf(money) <= 0) {
				Intent intent = new Intent(this, ReserveNoPaySuccessActivity.class);
				intent.putExtra("ofm", model);
				startActivity(intent);
				finish();
			}
		} catch (JSONException e) {
			LogUtil.logError("ReserveActivity", e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the three picker lists before the request. Until the reply refills them, daysOnClick
	 * and personsOnClick do nothing, because both require a non-empty list.
	 */
	private void requestSetInfo() {
		dataManager.getDateList().clear();
		dataManager.getTimeList().clear();
		dataManager.getMemberList().clear();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", buiId);
		
		// The reply comes back under the method name "indent_setinfo" through onRequestSuccess.
		requestData("indent_setinfo", params, false);
	}
	
	/**
	 * Reads indent_price and bui_info from the "indent_setinfo" object and lets JsonParser fill
	 * the date, time and member lists from the same response. refreshPrice runs last because it
	 * relies on all of these being set.
	 */
	private void onSetInfoResponse(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			JSONObject nested = obj.getJSONObject("indent_setinfo");
			indentPrice = nested.getString("indent_price");
			JsonParser parser = new JsonParser(this);
			
			parser.parseSetInfo(result, 
					dataManager.getDateList(),
					dataManager.getTimeList(), 
					dataManager.getMemberList());
			JSONObject buiInfo = nested.getJSONObject("bui_info");
			buiName = buiInfo.getString("bui_name");
			buiIsIndent = buiInfo.optInt("bui_isindent");
			buiIndent = buiInfo.optInt("bui_indent");
			
			// Keeps the discount from the intent unless the server sends a non-empty
			// bui_indent_info.
			if (!buiInfo.getString("bui_indent_info").equals("")
					&& buiInfo.getString("bui_indent_info").length() > 0) {
				discount = buiInfo.getString("bui_indent_info");
			}
			
			// optString returns an empty string for a missing key, so the privilege row only
			// appears when ad_text has content.
			String advert = nested.optString("ad_text");
			if (advert != null && advert.length() > 0) {
				privilegeText.setText(advert);
				privilegeLayout.setVisibility(View.VISIBLE);
			}
			
			refreshPrice();
		} catch (JSONException e) {
			LogUtil.logError("ReserveActivity", e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Must run before initTitle and initData: both use views found here, and requestSetInfo uses
	 * dataManager.
	 */
	private void initViews() {
		dataManager = DayPopupManager.getInstance(this);
		dataManager.setDismissListener(new ReserveDismissListener(this));
		handler = new ReserveHandler(this);
		dayAdapter = new DayItemAdapter(this);

		titleRightButton = (ImageButton) findViewById(R.id.ibtn_title_right);
		titleRightButton.setOnClickListener(this);
		titleLeftButton = (ImageButton) findViewById(R.id.ibtn_title_left);
		titleLeftButton.setOnClickListener(this);

		dayText = (TextView) findViewById(R.id.time_day);
		hourText = (TextView) findViewById(R.id.time_hour);
		privilegeLayout = (LinearLayout) findViewById(R.id.ll_seven_privilege);
		privilegeText = (TextView) findViewById(R.id.tv_seven_privilege);
		hasReserveLayout = (RelativeLayout) findViewById(R.id.rl_has_reserve_money);
		noReserveLayout = (RelativeLayout) findViewById(R.id.rl_no_reserve_money);
		payMoneyText = (TextView) findViewById(R.id.pay_money);
		personCountText = (TextView) findViewById(R.id.edt_person_count);
		askInput = (EditText) findViewById(R.id.edit_ask);
		
		// 让ListView依附于Popupwindow
		dayListView = (ListView) dataManager.getContentView().findViewById(
				R.id.day_listview);
		dayListView.setOnItemClickListener(this);
		dayListView.setAdapter(dayAdapter);

		// 预留手机号码在这里获取，需要传到订单
		phoneInput = (EditText) findViewById(R.id.edt_indent_phone);
		// Pre-fills the contact phone with the logged-in user's mobile; the user may edit or clear
		// it.
		phoneInput.setText(LoginInfoBean.getInstance(this).getMobile());

		seatText = (TextView) findViewById(R.id.tv_reserve_seat);
		chooseSeatLayout = (LinearLayout) findViewById(R.id.ll_reserve_choose_seat);
		lastNameInput = (EditText) findViewById(R.id.edt_reserve_last_name);
		
		// 选择男女接待
		sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
		sexGroup.setOnCheckedChangeListener(this);
		gentlemanButton = (RadioButton) findViewById(R.id.rb_gentleman);
		ladyButton = (RadioButton) findViewById(R.id.rb_lady);

		// 显示背景
		popBackground = findViewById(R.id.indent_pop_bg);
		// 限制姓的输入
		new InputLimitWatcher(lastNameInput, 20, true);
		scrollView = (ScrollView) findViewById(R.id.sv_resver);
		rootLayout = (ResizeLayout) findViewById(R.id.root_layout);
		rootLayout.setOnResizeListener(this);

		// 发送按钮
		titleRightText = (TextView) findViewById(R.id.tv_title_right);	
		titleRightText.setText(R.string.pwd_input_passwrod_success);
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setOnClickListener(this);
	}

	private void initTitle() {
		setTitle(R.string.compile_indent);

		titleRightButton
				.setBackgroundResource(R.drawable.indent_title_right_selector);
		titleRightButton.setVisibility(View.GONE);
	}

	/**
	 * Builds the "indent_transit" form from the current screen state. The note is URL-encoded as
	 * UTF-8, and if encoding fails an empty note is sent. "bul_id" is sent only when a seat was
	 * chosen, and "in_sex" is "2" for lady, "1" otherwise.
	 */
	private Map<String, String> buildIndentParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", buiId);
		params.put("ymd", selectedDay);
		String time = hourText.getText().toString();
		params.put("hi", time);
		params.put("pnum", personCountText.getText().toString());
		String text = "";
		try {
			text = URLEncoder.encode(askInput.getText().toString(), "UTF-8");
		} catch (Exception e) {
			// 编码失败时备注为空
		}
		params.put("ptext", text);
		
		if (seatId != null && seatId.length() > 0) {
			params.put("bul_id", seatId);
		}
		
		// 姓
		params.put("in_name", lastNameInput.getText().toString());
		
		// 性别
		params.put("in_sex", isLady ? "2" : "1");
		
		// 手机
		params.put("in_phone", phoneInput.getText().toString());
		return params;
	}
	
	/**
	 * 默认状态下
	 */
	private void refreshPrice() {
		// Defaults the booking day to the first server date and enables sending; with no dates the
		// send text keeps its initial enabled state.
		if (dataManager.getDateList().size() > 0) {
			titleRightText.setEnabled(true);
			selectedDay = dataManager.getDateList().get(0);
		}
		
		// 是否提交预约金
		if (buiIsIndent == 1) {
			hasReserveLayout.setVisibility(View.VISIBLE);
			noReserveLayout.setVisibility(View.GONE);
			payMoneyText.setText("¥" + indentPrice);
			money = indentPrice;
		} else {
			hasReserveLayout.setVisibility(View.GONE);
			noReserveLayout.setVisibility(View.VISIBLE);
		}
		
		// needsSeat is only ever set to true, so after a reply with bui_indent 1 the seat row
		// stays visible.
		if (buiIndent == 1) {
			needsSeat = true;
		}
		
		if (needsSeat) {
			chooseSeatLayout.setVisibility(View.VISIBLE);
		} else {
			chooseSeatLayout.setVisibility(View.GONE);
		}
	}
	
	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) 
				getSystemService(INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(personCountText.getWindowToken(),0); 
	}
	
	/**
	 * Runs after a seat is chosen. A positive seat price wins; otherwise, when a deposit applies,
	 * it falls back to indent_price, and otherwise the no-deposit row shows. For example, money
	 * "0" with bui_isindent 1 shows and stores indent_price. A null or empty money reaching
	 * Double.valueOf throws.
	 */
	private void updatePriceDisplay() {
		if (money != null && Double.valueOf(money) > 0) {
			hasReserveLayout.setVisibility(View.VISIBLE);
			noReserveLayout.setVisibility(View.GONE);
			payMoneyText.setText("¥" + money);
		} else if (buiIsIndent == 1) {
			hasReserveLayout.setVisibility(View.VISIBLE);
			noReserveLayout.setVisibility(View.GONE);
			payMoneyText.setText("¥" + indentPrice);
			money = indentPrice;
		} else {
			hasReserveLayout.setVisibility(View.GONE);
			noReserveLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The dialog is built once and reused; both of its buttons report to this activity's onClick.
	 */
	private void showExitDialog() {
		if (exitDialog == null) {
			exitDialog = new Dialog(this, R.style.myDialogTheme);
			View contentView = LayoutInflater.from(this).inflate(R.layout.reserve_exit_dialog, null);
			exitDialog.setContentView(contentView);
			Button btnSure = (Button) contentView.findViewById(R.id.btn_exit_sure);
			Button btnCancel = (Button) contentView.findViewById(R.id.btn_exit_cancel);
			btnSure.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
		}
		
		exitDialog.show();
	}
	
	/**
	 * 今天预约房，剔除时间列表中比当前时间早的时间列表
	 * @param list 原时间列表
	 * @return 调整后列表
	 */
	public ArrayList<String> filterFutureTimes(ArrayList<String> list) {
		// Keeps only "HH:mm" entries later than the current minute. For example, at 14:30 the list
		// [14:00, 14:45, 15:00] becomes [14:45, 15:00], because 14:00 has the same hour and its
		// minute 0 is not above 30. The result is a new list, so the input list is unchanged.
		ArrayList<String> resultList = new ArrayList<String>();
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		Date date = new Date(System.currentTimeMillis());
		String newdata = format.format(date);
		
		int hours = Integer.parseInt(newdata.split(":")[0]);
		int minutes = Integer.parseInt(newdata.split(":")[1]);
		
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list != null && list.get(i).split(":")[0] != null) {
					int hourPart = Integer.parseInt(list.get(i).split(":")[0]);
					if (hourPart > hours) {
						resultList.add(list.get(i));
					} else if (hourPart == hours && list.get(i).split(":")[1] != null && minutes < Integer.parseInt(list.get(i).split(":")[1])) {
						resultList.add(list.get(i));
					}
				}
				
			}
		}
		
		return resultList;
	}

	/*
	 * 请求成功的回调，按接口名分发结果
	 */
	@Override
	public void onRequestSuccess(String method, String response) {
		// Both server calls end here; the method name picks which parser handles the body.
		if (method.equals("indent_setinfo")) {
			onSetInfoResponse(response);
		} else if (method.equals("indent_transit")) {
			onTransitResponse(response);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> info) {

	}

	@Override
	public void onRequestFailed(String method, String result) {
		loadingHelper.dismiss();
		ToastUtil.show(this, result);
	}

	/**
	 * 点击日期事件
	 * @param v
	 */
	public void daysOnClick(View v) {
		pickerType = PickerType.DATE;
		if (dataManager.getDateList().size() > 0) {
			pickType = PICK_DAY;
			hideKeyboard();
			// Passing selectedDay preselects the current choice in the wheel.
			showWheel(dataManager.getDateList(), null, selectedDay, null);
		}
	}
	
	/**
	 * 点击时间事件
	 * @param v
	 */
	public void hoursOnClick(View v) {
		ArrayList<String> futureList = new ArrayList<String>();
		ArrayList<String> hourList = dataManager.getTimeList();
		// On any other day the full server list is shown as is. On today the filtered copy
		// replaces it, so the two removals below never touch dataManager's list.
		futureList = hourList;
		hideKeyboard();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(System.currentTimeMillis());
		String newday = format.format(date);
		if (selectedDay.equals(newday)) {				
			futureList = this.filterFutureTimes(dataManager.getTimeList());
			// 去掉最近的两个时间
			if(futureList.size()>2){
				futureList.remove(0);
				futureList.remove(0);
			}
		}
		if (futureList!= null && futureList.size() > 0) {
			pickerType = PickerType.TIME;
			pickType = PICK_HOUR;
			showWheel(futureList, null, hourText.getText().toString(), null);
		} else {
			ToastUtil.show(this, getApplication().getString(R.string.date_has_no_time));
		}
	}

	/**
	 * 监听返回键
	 */
	@Override
	public void onBackPressed() {
		// Back never leaves directly; it asks through the exit dialog.
		showExitDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The seat screen returns seat id, description, price, time and party size. These
		// overwrite the form's time and party size, and updatePriceDisplay then refreshes the
		// price rows.
		if (requestCode == REQUEST_CHOOSE_SEAT && resultCode == 1) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				seatId = bundle.getString(SEAT_ID);
				String seatDescribe = bundle.getString(SEAT_DESCRIBE);
				money = bundle.getString(MONEY);
				hourText.setText(bundle.getString(TIME));
				personCountText.setText(bundle.getString(PERSON_NUMBER));
				seatId = bundle.getString(SEAT_ID);
				
				// 显示文字
				seatText.setText(seatDescribe);
				updatePriceDisplay();
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_gentleman) {
			isLady = false;
		} else if (checkedId == R.id.rb_lady) {
			isLady = true;
		}
	}

	/**
	 * 跳转到指定球台界面
	 * @param view
	 */
	public void onChooseSeat(View view) {
		// Passes the current form values so the seat screen starts from them, and the previous
		// seat when one was chosen.
		Intent intent = new Intent(this, ChooseSeatActivity.class);
		intent.putExtra("bui_id", buiId);
		
		if (seatId != null && seatId.length() > 0) {
			intent.putExtra("seatId", seatId);
		}
		intent.putExtra("day", selectedDay);
		intent.putExtra("time", hourText.getText().toString());
		intent.putExtra("personNum", personCountText.getText().toString());
		intent.putExtra("ask", askInput.getText().toString());
		
		startActivityForResult(intent, REQUEST_CHOOSE_SEAT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_title_left:
			showExitDialog();
			break;
			
		case R.id.btn_indent_clear_phone:
			phoneInput.setText("");
			break;
			
		// This button dismisses the dialog and finishes the activity, discarding the form.
		case R.id.btn_exit_cancel:
			if (exitDialog != null) {
				exitDialog.dismiss();
			}
			finish();
			break;
			
		// This button only dismisses the dialog, so the user stays on the form.
		case R.id.btn_exit_sure:
			if (exitDialog != null) {
				exitDialog.dismiss();
			}
			break;
			
		case R.id.tv_title_right:
			sendOnClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_indent_layout_commit);
		initViews();
		initTitle();
		
		initData();
		// 创建数据库
		FinalDb.create(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// The date, time and people taps share one list; pickType, set by the click handler that
		// opened it, decides which field receives the tapped item.
		if (view.getParent() == dayListView) {
			switch (pickType) {
			case PICK_DAY:
				// 点击了日期
				selectedDay = dayAdapter.getItems().get(position);
				dayText.setText(DateUtils.formatDate(selectedDay));
				dataManager.dismiss();
				break;

			case PICK_HOUR:
				// 点击了时间
				hourText.setText(dayAdapter.getItems().get(position));
				dataManager.dismiss();
				break;
				
			case 3:
				// 点击了人数
				personCountText.setText(dayAdapter.getItems().get(position));
				dataManager.dismiss();
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses the date popup so it is not left open while the activity is paused.
		if (dataManager != null) {
			dataManager.dismiss();
		}
	}
	
	/**
	 * 点击人数事件
	 * @param v
	 */
	public void personsOnClick(View v) {
		pickerType = PickerType.MENBER;
		if (dataManager.getMemberList().size() > 0) {
			pickType = 3;
			hideKeyboard();
			showWheel(dataManager.getMemberList(), null, personCountText.getText().toString(), null);
		}

	}
	
	/**
	 * 发送预约信息
	 */
	public void sendOnClick(View view) {
		// Checks in this order: party size above 0, phone, date chosen, time chosen, surname, then
		// whether the time has passed. Only the first failing check shows a toast. The date and
		// time checks compare the displayed text with the placeholder strings.
		try {
			// The '?' is not a pattern letter, so it is printed literally and lets the split below
			// separate the date from HH:mm.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd?HH:mm");
			Date date = new Date();
			String curDate = format.format(date);
			String day = curDate.split("\\?")[0];
			int curHour = -1, curMinute = -1;
			String[] parts = curDate.split("\\?")[1].split(":");
			if (parts != null && parts.length > 1) {
				curHour = Integer.parseInt(parts[0]);
				curMinute = Integer.parseInt(parts[1]);
			}
			
			int selectedHour = -1, selectedMinute = -1;
			String[] hours = hourText.getText().toString().split(":");
			if (hours != null && hours.length > 1) {
				selectedHour = Integer.parseInt(hours[0]);
				selectedMinute = Integer.parseInt(hours[1]);
			}
			
			if (personCountText.getText().toString() != null
					&& !personCountText.getText().toString().equals("")
					&& Integer.parseInt(personCountText.getText().toString()) > 0) {
				if (phoneInput.getText().toString().trim().length() == 0) {
					// 没输入手机号
					ToastUtil.show(this, R.string.input_reseve_phone_label);
				} else if (dayText.getText().equals(getResources().getString(R.string.date))) {
					// 没有选择日期
					ToastUtil.show(ReserveActivity.this, R.string.date_no_choose);
				} else if (hourText.getText().equals(getResources().getString(R.string.time))) {
					// 没有选择时间
					ToastUtil.show(ReserveActivity.this, R.string.time_no_choose);
				} else if (lastNameInput.getText().toString().trim().length() == 0) {
					// 没输姓
					ToastUtil.show(this, R.string.input_last_name_label);
				} else if (!day.equals("") && selectedDay != null 
						&& selectedDay.length() > 0 
						&& selectedDay.equals(day)
						&& (curHour >= 0 && selectedHour >= 0 
						&& curMinute >= 0
						&& selectedMinute >= 0)
						&& (curHour > selectedHour || (curHour == selectedHour && curMinute >= selectedMinute))) { 
					ToastUtil.show(this, R.string.time_out_choose_other_time);
				} else {
					Map<String, String> indents = buildIndentParams();
					requestData("indent_transit", indents, true);
				}
			} else {
				// 人数错误
				ToastUtil.show(getBaseContext(), getApplication().getString(R.string.enter_valid_people_num));
			}
		} catch (NumberFormatException e) {
			ToastUtil.show(this, R.string.data_error);
			e.printStackTrace();
		}
		
	}
}
