/*
 * Lets the user pick a seat on a server-rendered seat map in a WebView and change the day's time
 * and party size. The page URL is built from the intent's day, time, person count, seat id and
 * business id; SeatReserve is exposed to the page's script as "app77" and reports to seatHandler.
 * Time and people options come from DayPopupManager, with today's times cut down to upcoming ones,
 * and are shown through two ListViews and a WheelPicker; confirming them reloads the page with the
 * new values. Confirming the seat returns seatId, money, the location text, person count and time
 * to the caller with result code 1 and closes the activity.
 */
package com.lornebex.client.ui.indent;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.MerchantHelper;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.web.SeatReserve;
import com.lornebex.client.widget.wheel.WheelPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 订座页面
 * */
public class ChooseSeatActivity extends BaseActivity {

	/**
	 * Passed to SeatReserve together with seatHandler when the JavaScript bridge is built.
	 */
	private static final int RESERVE_TYPE = 3;

	Handler seatHandler = new SeatQueryHandler(this);

	ListView timeList, peopleList;

	/**
	 * Sent back as "money" on confirmation; stays "0" unless something else assigns it.
	 */
	String money = "0";

	private LinearLayout updateInfoLayout;

	// 更新信息的按钮
	private Button rechooseButton, confirmButton, rechooseHint;

	private TextView confirmHint;

	private TextView timeView, peopleView;

	// 显示选择的时间
	TextView selectedTime;

	// 显示选择的人数
	TextView selectedPeople;

	private DayPopupManager dataManager;

	SeatOptionAdapter timeAdapter, peopleAdapter;

	String personUnit;

	private String seatId;

	private String buiId;

	private Dialog loadingDialog;

	private Window loadingWindow;

	private ImageView refreshButton;

	String selectedSeatId;

	// 选择的时间
	String time;

	// 选择的人数
	String personNum;

	private View infoView;

	private WheelPicker wheelPicker;

	TextView reserveMoneyView, locationView;

	TextView minSumView;

	private String day;

	private WebView webView;

	private SeatReserve seatReserve;

	/**
	 * Builds the wheel from the given option lists and current values, hooks its change and
	 * dismiss listeners, and reveals the dimming template behind it.
	 */
	private void showWheel(List<String> timeItems, List<String> peopleItems,
			String time, String people) {
		wheelPicker = new WheelPicker(this, null, timeItems, peopleItems, time,
				people);
		if (wheelPicker != null) {
			wheelPicker.setOnWheelChangeListener(new SeatWheelChangeListener(this));
			wheelPicker.setOnWheelDismissListener(new SeatWheelHideListener(this));
			wheelPicker.show();
			wheelTemplate.setVisibility(View.VISIBLE);
		}
	}

	View wheelTemplate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_seat);
		// Order matters: readIntent fills the fields that initViews displays and buildUrl uses,
		// initViews binds webView and the lists before they are used, and any exception along the
		// way, such as a missing "day" extra reaching day.equals, shows a toast and closes the
		// page.
		try {
			personUnit = getResources().getString(R.string.person_title);
			readIntent();
			initViews();
			setupWebView();
			setupAdapters();
		} catch (Exception e) {
			ToastUtil.show(this, R.string.choose_seat_error);
			this.finish();
		}
	}

	@SuppressLint("NewApi")
	private void setupWebView() {
		// The URL is requested before the settings and bridge below are set, and clearCache(true)
		// runs after the load has been requested.
		String url = buildUrl();
		webView.loadUrl(url);
		webView.clearCache(true);
		seatReserve = new SeatReserve(seatHandler, RESERVE_TYPE);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		// setDisplayZoomControls exists from API 11, hence the version check and the NewApi
		// suppression.
		if (Build.VERSION.SDK_INT >= 11)
			webSettings.setDisplayZoomControls(false);
		// Page scripts reach seatReserve under the name "app77"; JavaScript must be enabled above
		// for this to be usable.
		webView.addJavascriptInterface(seatReserve, "app77");
		webView.setWebChromeClient(new AlertWebChromeClient(this));
		webView.setWebViewClient(new PopupDismissListener(this));
	}

	private void initViews() {
		setTitle(R.string.choose_seat);
		webView = (WebView) findViewById(R.id.wb_choose_seat);
		wheelTemplate = findViewById(R.id.wb_choose_template);
		updateInfoLayout = (LinearLayout) findViewById(R.id.ll_choose_update_info);
		refreshButton = (ImageView) findViewById(R.id.iv_choose_refresh);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Both layouts are inflated detached; onClick tells their buttons apart by reference,
		// which is why the same ids can be reused in hintView and infoView.
		hintView = inflater.inflate(R.layout.choose_hint, null, false);
		infoView = inflater.inflate(R.layout.choose_info, null, false);

		timeList = (ListView) infoView.findViewById(R.id.wheel_choose_time);
		peopleList = (ListView) infoView.findViewById(R.id.wheel_choose_people);

		locationView = (TextView) hintView.findViewById(R.id.tv_choose_location);
		minSumView = (TextView) hintView.findViewById(R.id.tv_choose_min_sum);
		reserveMoneyView = (TextView) hintView
				.findViewById(R.id.tv_choose_reserve_money);
		rechooseHint = (Button) hintView.findViewById(R.id.btn_choose_rechoose);
		confirmHint = (TextView) hintView.findViewById(R.id.btn_choose_sure);
		rechooseButton = (Button) infoView
				.findViewById(R.id.btn_choose_rechoose);
		confirmButton = (Button) infoView.findViewById(R.id.btn_choose_sure);

		// Header shows the values read from the intent; refreshWebView and the confirm button
		// update it later.
		timeView = (TextView) findViewById(R.id.tv_choose_time);
		timeView.setText(time);
		peopleView = (TextView) findViewById(R.id.tv_choose_people);
		personUnit = getString(R.string.person_title);
		peopleView.setText(personNum + personUnit);
	}

	/**
	 * 设置时间和人数的adapter
	 * */
	private void setupAdapters() {
		// Today is formatted as yyyy-MM-dd and compared with the "day" extra, so the extra must
		// use the same format for the filter to apply.
		String todayDate = new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date());
		ArrayList<String> upcomingTimes = (dataManager != null && dataManager
				.getTimeList() != null) ? dataManager.getTimeList()
				: new ArrayList<String>();
		// Only for today are past times removed by MerchantHelper.filterUpcomingTimes; other days
		// keep the full list.
		if (day.equals(todayDate) 
				&& dataManager != null && dataManager.getTimeList() != null)
			upcomingTimes = MerchantHelper.filterUpcomingTimes(dataManager
					.getTimeList());
		// With no time list, timeAdapter stays null and timeList gets no adapter; the click
		// listeners below are still attached.
		if (dataManager != null && dataManager.getTimeList() != null) {
			timeAdapter = new SeatOptionAdapter(this, upcomingTimes);
			timeList.setAdapter(timeAdapter);
		}
		if (dataManager != null && dataManager.getMemberList() != null) {
			peopleAdapter = new SeatOptionAdapter(this,
					dataManager.getMemberList(), true);
			peopleList.setAdapter(peopleAdapter);
		}
		timeList.setOnItemClickListener(new FirstColumnClickListener(this));
		peopleList.setOnItemClickListener(new SecondColumnClickListener(this));
	}

	/**
	 * 创建请求时拼接的url，持有时间、人数等变量
	 * */
	private String buildUrl() {
		// For example, time t, personNum 4 and no seatId give WEB_URL + "&d=" + day +
		// "&s=t&n=4&b=1&i=0&bui_id=" + buiId.
		StringBuilder url = new StringBuilder();
		url.append(ServerConfig.WEB_URL);
		url.append("&d=");
		url.append(day);
		url.append("&s=");
		url.append(time);
		url.append("&n=");
		url.append(personNum);
		url.append("&b=1");
		// Writes "0" back into the field, so later URLs also send 0 until seatId is set.
		if (seatId == null)
			seatId = "0";
		url.append("&i=");
		url.append(seatId);
		url.append("&bui_id=");
		url.append(buiId);
		LogUtil.logInfo("CHOOSE", "url :" + url);
		return url.toString();
	}

	/**
	 * 从intent中读取数据，保存在变量中
	 * */
	private void readIntent() {
		Intent intent = getIntent();
		day = intent.getStringExtra("day");
		time = intent.getStringExtra("time");
		personNum = intent.getStringExtra("personNum");
		buiId = getIntent().getStringExtra("bui_id");
		if (intent.hasExtra("seatId")) {
			seatId = intent.getStringExtra("seatId");
		}
		// Shared source of the time and member lists used by setupAdapters and the update panel.
		dataManager = DayPopupManager.getInstance(this);
	}

	/**
	 * Brings the header in line with time and personNum and reloads the seat page with a URL built
	 * from the current fields.
	 */
	final void refreshWebView() {
		timeView.setText(time);
		peopleView.setText(personNum + personUnit);
		String url = buildUrl();
		webView.loadUrl(url);
	}

	@Override
	public void onRequestSuccess(String method, String data) {

	}

	@Override
	public void onRetryRequests(Collection<String> result) {
	}

	public void showPopup() {
		// Closing any open popup first means at most one timePopup is shown at a time.
		dismissPopup();
		if (popupView != null) {
			timePopup = new PopupWindow(this);
			timePopup.setWidth(LayoutParams.MATCH_PARENT);
			timePopup.setHeight(LayoutParams.WRAP_CONTENT);
			timePopup.setContentView(popupView);
			timePopup.setFocusable(true);
			timePopup.setTouchable(true);
			timePopup.setOutsideTouchable(true);
			timePopup.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.pop_window_bg));
			timePopup.update();
			timePopup.setAnimationStyle(R.style.popwin_anim_style);
			// Anchored to the decor view at the bottom of the screen; the dismiss listener is set
			// after showing.
			timePopup.showAtLocation(this.getWindow().getDecorView(),
					Gravity.BOTTOM, -1, LayoutParams.WRAP_CONTENT);
			timePopup.setOnDismissListener(new SeatPickerDismissListener(this));
			showWheelTemplate();
		}
	}

	public void dismissPopup() {
		if (timePopup != null && timePopup.isShowing()) {
			timePopup.dismiss();
			// The template is hidden only when a popup was actually showing.
			hideWheelTemplate();
		}
	}

	// 显示进度条
	public void showLoading() {
		// Created once and reused while it is showing; one closed by other means (such as Back)
		// is built again. requestWindowFeature must come before show(). Failures from show() are
		// swallowed so the layout is still set on the window.
		if (loadingDialog != null && !loadingDialog.isShowing())
			loadingDialog = null;
		if (loadingDialog == null) {
			loadingDialog = new AlertDialog.Builder(this).create();
			loadingWindow = loadingDialog.getWindow();
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			try {
				loadingDialog.show();
			} catch (Exception e) {

			}
			View loadingLayout = LayoutInflater.from(this).inflate(
					R.layout.updateloading, null);
			loadingWindow.setContentView(loadingLayout);
		}
	}

	@Override
	public void onRequestFailed(String method, String data) {
		loadingHelper.dismiss();
	}

	public void hideLoading() {
		try {
			// Nulling the reference makes the next showLoading build a new dialog; the catch also
			// nulls it so a failed dismiss does not block that.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
				loadingWindow.closeAllPanels();
			}
		} catch (Exception e) {
			loadingDialog = null;
		}
	}

	/**
	 * Only VISIBLE is switched to GONE, and showWheelTemplate only switches GONE to VISIBLE; an
	 * INVISIBLE template is left as it is.
	 */
	final void hideWheelTemplate() {
		if (wheelTemplate.getVisibility() == View.VISIBLE)
			wheelTemplate.setVisibility(View.GONE);
	}

	private void showWheelTemplate() {
		if (wheelTemplate.getVisibility() == View.GONE)
			wheelTemplate.setVisibility(View.VISIBLE);
	}

	View popupView, hintView;

	private PopupWindow timePopup;

	public void onClick(View v) {
		if (v == leftButton)
			onBackPressed();
		else if (v == refreshButton) {
			refreshWebView();
		} else if (v == rechooseHint || v == rechooseButton) {
			// Only the panel's own rechoose button clears both adapter selections and the chosen
			// views; the hint's button just closes the popup.
			if (v == rechooseButton) {
				peopleAdapter.setSelectedPosition(-1);
				timeAdapter.setSelectedPosition(-1);
				selectedPeople = selectedTime = null;
			}
			dismissPopup();
		} else if (v == confirmButton) { // 确定选时间
			if (selectedTime != null) // 更新
				timeView.setText(time);
			if (selectedPeople != null) {
				String numPerson = selectedPeople.getText().toString();
				// The unit text is stripped from the chosen row, so "4" followed by personUnit
				// becomes "4"; an empty result leaves personNum and the header unchanged.
				numPerson = numPerson.replace(personUnit, "");
				if (numPerson.length() > 0) {
					personNum = numPerson;
					peopleView.setText(selectedPeople.getText().toString());
				}
			}
			refreshWebView();
			dismissPopup();
		} else if (v == confirmHint) {
			// The chosen seat and current choices go back to the caller as extras with result code
			// 1 before the page closes.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("seatId", selectedSeatId);
			bundle.putString("money", money);
			bundle.putString("seatDescribe", locationView.getText().toString());
			bundle.putString("personNumber", personNum);
			bundle.putString("time", time);
			intent.putExtras(bundle);
			setResult(1, intent);
			dismissPopup();
			finish();
		} else if (v == updateInfoLayout) {
			// 设置时间的取值范围
			if (timeList == null || peopleList == null)
				return;
			// Builds the same time list as setupAdapters so the wheel offers what the list shows,
			// including the today-only filter.
			ArrayList<String> times = null;
			//更新时显示的时间
			String todayDate = new SimpleDateFormat("yyyy-MM-dd")
					.format(new Date());
			 if(dataManager != null && dataManager.getTimeList() != null) 
				 times = dataManager.getTimeList(); 
			 else times = new ArrayList<String>();
			 if(day.equals(todayDate)&& dataManager != null && dataManager.getTimeList() != null) 
				 times = MerchantHelper.filterUpcomingTimes(dataManager .getTimeList());
			// Marks the row that matches the current time in both the ListView and its adapter; no
			// row is marked when none matches.
			if (dataManager != null && dataManager.getTimeList() != null
					&& times != null && times.size() > 0) {
				for (int i = 0; i < times.size(); i++) {
					if (time.equals(times.get(i))) {
						timeList.setSelection(i);
						timeAdapter.setSelectedPosition(i);
						break;
					}
				}
			}
			// The wheel starts from the header texts, with the person unit removed from the people
			// value so it matches the member list entries.
			showWheel(
					times,
					dataManager != null ? dataManager.getMemberList() : null,
					this.timeView.getText().toString(),
					this.peopleView.getText().toString() != null ? this.peopleView
							.getText().toString().replace(personUnit, "")
							: null);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the popup and loading dialog when the activity stops so neither is left showing
		// over a stopped activity.
		dismissPopup();
		hideLoading();
	}
}
