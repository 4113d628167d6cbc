/*
 * Shows a merchant's seat map in a WebView and lets staff pick a date, time and party size, act on
 * a tapped seat, and reload the map. The option lists and the merchant bean come from the hosting
 * MerIndentManageFragmentActivity. When booking is enabled, a seat_setinfo request is posted
 * through the shared handler; otherwise the first onResume loads the page. Each reload builds a
 * query string from dateValue, timeValue and menberValue and loads it into the WebView, whose
 * JavaScript reaches SeatManage under the name app77. A seat popup offers actions that match
 * seatStatus; each opens MerIndentSeatOperationActivity, and a RESULT_OK reply from it reloads the
 * map.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.SeatData;
import com.lornebex.client.base.TrackedFragment;
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.dbbean.BTokenBuibean;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.MerchantHelper;
import com.lornebex.client.widget.wheel.WheelPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndentManageViewFragment extends TrackedFragment implements
		View.OnClickListener {

	/**
	 * Merchant bean taken from the host activity. Its id goes into the URL and the seat_setinfo
	 * request, and getIsBooking() > 0 turns on both the filter bar and that request.
	 */
	private BTokenBuibean buiBean;
	/**
	 * Option lists shared with the host activity. parseSetInfo appends to them, and the wheel
	 * pickers show them.
	 */
	private ArrayList<String> dateList;
	private ArrayList<String> timeList;
	private ArrayList<String> menberList;

	/**
	 * buildUrl sends "0" while this is null.
	 */
	private String indentId;

	/**
	 * Passed to SeatManage as its mode.
	 */
	private final int mode = 1;

	/**
	 * Request code for MerIndentSeatOperationActivity; onActivityResult reloads the map only for
	 * this code.
	 */
	private final int requestCode = 2;
	
	private LinearLayout dateLayout;
	private LinearLayout timeLayout;
	private LinearLayout menberLayout;
	private TextView dateView;
	private TextView timeView;
	private TextView menberCountView;
	
	/**
	 * Current selections, sent as d, s and n in the URL; an empty string leaves that parameter
	 * out.
	 */
	String dateValue = "";
	String timeValue = "";
	String menberValue = "";

	private WebView webView;

	private LinearLayout headingLayout;
	private LinearLayout foudingLayout;
	private LinearLayout bookingLayout;
	private LinearLayout customerComeLayout;
	private LinearLayout customerNotComeLayout;
	private LinearLayout checkoutLayout;
	private LinearLayout checkBarLayout;

	private Button foudingButton;
	private Button bookingButton;
	private Button customerComeButton;
	private Button customerNotComeButton;
	private Button checkoutButton;
	private Button cancelButton;

	private TextView nameView;
	private TextView phoneView;
	private TextView menberView;
	private TextView seatView;

	private View seatPopupView;
	private View contentView;
	/**
	 * Dimming view owned by the host activity. It is shown behind the popup and the wheel picker,
	 * and hidePopup hides it.
	 */
	public View overlayView;

	WheelPicker wheelPicker;

	Context context;

	/**
	 * seatStatus picks which popup rows updateSeatPopup shows, and seatData is passed to the
	 * operation screen.
	 */
	SeatState seatStatus;
	SeatData seatData;

	private AlertDialog loadingDialog;
	private Window dialogWindow;

	/**
	 * Set when no seat_setinfo request is made, so the next onResume loads the page once and then
	 * clears it.
	 */
	boolean needsRefresh;
	
	private SeatManage seatManage;
	private SeatOperationType seatOperation;
	/**
	 * The same handler is given to SeatManage and to RequestManager, so both report back to this
	 * fragment.
	 */
	Handler handler = new SeatHandler(this);

	private PopupWindow popupWindow;

	/**
	 * Set before each showWheel call to record which filter field the open wheel edits.
	 */
	PickerType pickerKind;


	/**
	 * Inflates the popup view on first use, hides every action row, then shows only the rows for
	 * seatStatus. AVAILABLE gives the open-table and booking rows; BOOKED gives the guest heading
	 * plus the arrived and no-show rows; BUSY gives checkout. Any other state leaves only the
	 * cancel button.
	 */
	void updateSeatPopup(SeatData data) {
		if (seatPopupView == null) {
			seatPopupView = LayoutInflater.from(getActivity()).inflate(
					R.layout.mer_indent_view_seat_selected_popup, null);
			initSeatPopup();
		}

		headingLayout.setVisibility(View.GONE);
		foudingLayout.setVisibility(View.GONE);
		bookingLayout.setVisibility(View.GONE);
		customerComeLayout.setVisibility(View.GONE);
		customerNotComeLayout.setVisibility(View.GONE);
		checkoutLayout.setVisibility(View.GONE);

		if (seatStatus == SeatState.AVAILABLE) {
			foudingLayout.setVisibility(View.VISIBLE);
			bookingLayout.setVisibility(View.VISIBLE);
		} else if (seatStatus == SeatState.BOOKED) {
			headingLayout.setVisibility(View.VISIBLE);
			customerComeLayout.setVisibility(View.VISIBLE);
			customerNotComeLayout.setVisibility(View.VISIBLE);

			nameView.setText(data.getName());
			phoneView.setText(data.getPhone());
			seatView.setText(data.getSeatNo());
			// The party size gets the person suffix only when the booking carries one; an empty
			// value skips the update.
			if (data.getBookedMenber().length() > 0) {
				menberView.setText(data.getBookedMenber()
						+ context.getResources().getString(
								R.string.person_title));
			}

		} else if (seatStatus == SeatState.BUSY) {
			checkoutLayout.setVisibility(View.VISIBLE);
		}

		// showPopup uses seatPopupView as the popup content, so this must run before showPopup.

	}

	/**
	 * 解析座位设置数据（日期、时间、人数）
	 * @param jsonData
	 */
	void parseSetInfo(String jsonData) {
		// A missing seat_setinfo object throws JSONException here, which is caught below, so the
		// lists and selections stay unchanged.
		try {
			JSONObject jsonResult = new JSONObject(jsonData);
			JSONObject jsetInfo = jsonResult.getJSONObject("seat_setinfo");
			JSONArray jdate = null, jtime = null, jmember = null;
			@SuppressWarnings("unused")
			int indentWait = 0;
			// Each key is optional; an absent key leaves its array null, and the matching block
			// below is skipped.
			if (jsetInfo != null && jsetInfo.has("days"))
				jdate = jsetInfo.getJSONArray("days");
			if (jsetInfo != null && jsetInfo.has("hour"))
				jtime = jsetInfo.getJSONArray("hour");
			if (jsetInfo != null && jsetInfo.has("pnum"))
				jmember = jsetInfo.getJSONArray("pnum");
			if (jsetInfo != null && jsetInfo.has("indent_wait"))
				indentWait = jsetInfo.getInt("indent_wait");

			// The first date becomes the default selection.
			if (jdate != null && jdate.length() > 0) {
				for (int i = 0; i < jdate.length(); i++) {
					dateList.add(jdate.getString(i));
				}
				dateValue = dateList.get(0);
			}

			if (jtime != null && jtime.length() > 0) {
				for (int i = 0; i < jtime.length(); i++) {
					timeList.add(jtime.getString(i));
				}
				// The default time is the first entry that filterUpcomingTimes keeps, not the
				// first in the list. If it keeps none, timeValue stays as it was.
				ArrayList<String> filterTimeList = MerchantHelper
						.filterUpcomingTimes(timeList);
				if (filterTimeList != null && filterTimeList.size() > 0) {
					timeValue = filterTimeList.get(0);
				}
			}

			// Party sizes get no default, so menberValue stays empty and the n parameter is left
			// out until the user picks one.
			if (jmember != null && jmember.length() > 0) {
				for (int i = 0; i < jmember.length(); i++) {
					menberList.add(jmember.getString(i));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a new picker each time with the given options and current value, and wires change and
	 * dismiss listeners that hold this fragment. It then shows the picker and shows the overlay
	 * with its margins reset to zero.
	 */
	private void showWheel(List<String> primaryList,
			List<String> secondaryList, String defaultSelected,
			String defaultSecondarySelected) {
		wheelPicker = new com.lornebex.client.widget.wheel.WheelPicker(
				getActivity(), null, primaryList, secondaryList,
				defaultSelected, defaultSecondarySelected);
		if (wheelPicker != null) {
			wheelPicker.setOnWheelChangeListener(new SelectDateTimeListener(this));
			wheelPicker.setOnWheelDismissListener(new PickerDismissListener(this));
			wheelPicker.show();

			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) overlayView
					.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			overlayView.setLayoutParams(layoutParams);
			overlayView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks up the filter bar and its three tap targets. Configures the WebView for JavaScript and
	 * wide-viewport zoom without on-screen controls, and registers SeatManage as the app77
	 * JavaScript object. Runs on every onCreateView, so listeners and settings are reapplied to
	 * the reused view.
	 */
	@SuppressLint("NewApi")
	private void initIndentView() {
		checkBarLayout = (LinearLayout) contentView
				.findViewById(R.id.layout_infent_check_bar);
		// The filter bar is only ever made visible here; when booking is off it keeps the
		// visibility set in its layout.
		if (buiBean != null && buiBean.getIsBooking() > 0)
			checkBarLayout.setVisibility(View.VISIBLE);
		dateLayout = (LinearLayout) contentView
				.findViewById(R.id.indent_view_date);
		timeLayout = (LinearLayout) contentView
				.findViewById(R.id.indent_view_time);
		menberLayout = (LinearLayout) contentView
				.findViewById(R.id.indent_view_menbers);

		dateLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		menberLayout.setOnClickListener(this);

		dateView = (TextView) contentView.findViewById(R.id.tv_indent_view_date);
		timeView = (TextView) contentView.findViewById(R.id.tv_indent_view_time);
		menberCountView = (TextView) contentView
				.findViewById(R.id.tv_indent_view_menber);

		webView = (WebView) contentView.findViewById(R.id.wv_mer_manage);

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		// Casts the host, so this fragment only works inside MerIndentManageFragmentActivity.
		overlayView = ((MerIndentManageFragmentActivity) getActivity()).merIndentManageView;

		webView.clearCache(true);  
		
		// A new SeatManage is created on each call, with the shared handler and the mode.
		seatManage = new SeatManage(handler, mode);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(false);
		// setDisplayZoomControls exists only from API 11.
		if(Build.VERSION.SDK_INT >= 11){
			settings.setDisplayZoomControls(false);
		}
		settings.setUseWideViewPort(true);
		webView.addJavascriptInterface(seatManage, "app77");
		webView.setWebChromeClient(new AlertChromeClient(this));
		webView.setWebViewClient(new WebPageClient(this));
	}
	
	/**
	 * Hides the popup and overlay first. Then starts the operation screen with the merchant id,
	 * the chosen operation and seatData; the reply comes back in onActivityResult under
	 * requestCode.
	 */
	private void openSeatOperation() {
		hidePopup();
		
		Intent intent = new Intent(getActivity(),
				MerIndentSeatOperationActivity.class);
		intent.putExtra("buiId", buiBean.getBuiID());
		intent.putExtra("seatOperationType", seatOperation);
		intent.putExtra("seatData", seatData);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Caches every row, button and text view of the popup and routes all six buttons to onClick.
	 * Runs once, right after inflation in updateSeatPopup.
	 */
	private void initSeatPopup() {

		headingLayout = (LinearLayout) seatPopupView
				.findViewById(R.id.layout_seat_pop_heading);
		foudingLayout = (LinearLayout) seatPopupView
				.findViewById(R.id.btn_seat_pop_fouding_layout);
		bookingLayout = (LinearLayout) seatPopupView
				.findViewById(R.id.btn_seat_pop_booking_layout);
		customerComeLayout = (LinearLayout) seatPopupView
				.findViewById(R.id.btn_seat_pop_customer_come_layout);
		customerNotComeLayout = (LinearLayout) seatPopupView
				.findViewById(R.id.btn_seat_pop_customer_not_come_layout);
		checkoutLayout = (LinearLayout) seatPopupView
				.findViewById(R.id.btn_seat_pop_checkout_layout);

		foudingButton = (Button) seatPopupView
				.findViewById(R.id.btn_seat_pop_fouding);
		bookingButton = (Button) seatPopupView
				.findViewById(R.id.btn_seat_pop_booking);
		customerComeButton = (Button) seatPopupView
				.findViewById(R.id.btn_seat_pop_customer_come);
		customerNotComeButton = (Button) seatPopupView
				.findViewById(R.id.btn_seat_pop_customer_not_come);
		checkoutButton = (Button) seatPopupView
				.findViewById(R.id.btn_seat_pop_checkout);
		cancelButton = (Button) seatPopupView
				.findViewById(R.id.btn_seat_pop_cancel);

		foudingButton.setOnClickListener(this);
		bookingButton.setOnClickListener(this);
		customerComeButton.setOnClickListener(this);
		customerNotComeButton.setOnClickListener(this);
		checkoutButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		nameView = (TextView) seatPopupView.findViewById(R.id.tv_seat_pop_name);
		phoneView = (TextView) seatPopupView
				.findViewById(R.id.tv_seat_pop_phone);
		menberView = (TextView) seatPopupView
				.findViewById(R.id.tv_seat_pop_menber);
		seatView = (TextView) seatPopupView.findViewById(R.id.tv_seat_pop_seat);

		headingLayout.setVisibility(View.GONE);
		foudingLayout.setVisibility(View.GONE);
		bookingLayout.setVisibility(View.GONE);
		customerComeLayout.setVisibility(View.GONE);
		customerNotComeLayout.setVisibility(View.GONE);
		checkoutLayout.setVisibility(View.GONE);
	}

	/**
	 * The PopupWindow is built once and then reused, and each call swaps in the current
	 * seatPopupView. The background drawable is set because PopupWindow needs one for outside taps
	 * to dismiss it on older platform versions.
	 */
	final void showPopup() {
		// Closes any popup that is already showing and hides the overlay, so the content swap and
		// the re-show start from a closed window.
		hidePopup();
		if (popupWindow == null) {
			popupWindow = new PopupWindow(getActivity());
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.pop_window_bg));
			popupWindow.update();
			popupWindow.setAnimationStyle(R.style.popwin_anim_style);
			popupWindow.setOnDismissListener(new PopupDismissListener(this));
		}
		popupWindow.setContentView(seatPopupView);

		if (overlayView != null) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) overlayView
					.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			overlayView.setLayoutParams(layoutParams);
			overlayView.setVisibility(View.VISIBLE);
		}

		popupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
				Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	/**
	 * Also called on its own by the cancel button and before opening an operation. Its null checks
	 * let it run before the popup or overlay exist.
	 */
	private void hidePopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}

		if (overlayView != null) {
			overlayView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Example: with dateValue "D", timeValue empty, menberValue "4", indentId null and a bean
	 * whose id is "B", the result is WEB_MG_URL followed by &d=D&n=4&i=0&bui_id=B.
	 */
	private String buildUrl(){
		StringBuilder builder = new StringBuilder();
		builder.append(ServerConfig.WEB_MG_URL);

		if(dateValue != null && !dateValue.equals("")){
			builder.append("&d=");
			builder.append(dateValue);
		}
		if(timeValue != null && !timeValue.equals("")){
			builder.append("&s=");
			builder.append(timeValue);
		}
		if(menberValue != null && !menberValue.equals("")){
			builder.append("&n=");
			builder.append(menberValue);
		}

		// Writes the default back to the field, so later calls also send i=0.
		if(indentId == null){
			indentId = "0";
		}
		builder.append("&i=");
		builder.append(indentId);
		
		if (buiBean != null) {
			builder.append("&bui_id=");
			builder.append(buiBean.getBuiID());
		}
		LogUtil.logInfo(getClass().getSimpleName(), " CHOOSE url :"+builder+"   bui.booking:"+(buiBean != null ? buiBean.getIsBooking() : ""));

		return builder.toString();
	}
	
	/**
	 * Builds the dialog only when none exists and the fragment is attached, so repeated calls
	 * while it is showing do nothing.
	 */
	public void showLoading() {
		if (loadingDialog == null && this.isAdded()) {
			loadingDialog = new AlertDialog.Builder(getActivity()).create();
			dialogWindow = loadingDialog.getWindow();
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			try {
				// Exceptions from show() are ignored; the layout below is still set on the window.
				loadingDialog.show();
			} catch (Exception e) {

			}

			View loading = LayoutInflater.from(loadingDialog.getContext())
					.inflate(R.layout.updateloading, null);
			// The layout is set on the window after show(), so it replaces the AlertDialog's own
			// content.
			dialogWindow.setContentView(loading);
		}
	}

	/**
	 * Dismisses and forgets the dialog so the next showLoading builds a new one. With no dialog,
	 * the NullPointerException from dismiss() is caught and nothing happens.
	 */
	public void hideLoading() {
		try {
			loadingDialog.dismiss();
			loadingDialog = null;
			dialogWindow.closeAllPanels();
		} catch (Exception e) {

		}
	}
	
	/**
	 * Copies the selections into the filter bar and reloads the map from buildUrl. The party size
	 * is shown with its suffix only when it parses to a number above zero.
	 */
	public void refreshPage() {
		dateView.setText(dateValue);
		timeView.setText(timeValue);
		if (menberValue != null && menberValue.length() > 0&&Integer.parseInt(menberValue)>0) {
			menberCountView.setText(menberValue
					+ context.getResources().getString(R.string.person_title));
		}
		webView.loadUrl(buildUrl());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The popup, the member labels and onClick all read context, so they need
		// onActivityCreated to have run first.
		context = getActivity();

		// These replace any lists restored in onCreateView, because onActivityCreated runs after
		// it.
		dateList = ((MerIndentManageFragmentActivity) getActivity())
				.getDateList();
		timeList = ((MerIndentManageFragmentActivity) getActivity())
				.getTimeList();
		menberList = ((MerIndentManageFragmentActivity) getActivity())
				.getMemberList();
		buiBean = ((MerIndentManageFragmentActivity) getActivity()).getBuiBean();
		
		// With booking on, the page load waits for the seat_setinfo reply, which goes to the
		// shared handler; otherwise onResume loads the page.
		if (buiBean != null && buiBean.getIsBooking() > 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("bui_id", buiBean.getBuiID());
			RequestManager.getInstance(getActivity()).postParams(
					"seat_setinfo", handler, params);
		} else {
			needsRefresh = true;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the result code and the request code must match; a cancelled operation leaves the
		// map as it is.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == this.requestCode) {
			refreshPage();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.indent_view_date:
			pickerKind = PickerType.DATE;
			// The wheel opens on the value currently shown in the filter bar.
			showWheel(dateList, null, dateView.getText().toString(), null);
			break;

		case R.id.indent_view_time:
			pickerKind = PickerType.TIME;
			// The wheel offers only upcoming times when the selected date equals today in
			// yyyy-MM-dd form; other dates get the full list.
			String currentDate = new SimpleDateFormat("yyyy-MM-dd")
					.format(new Date());
			ArrayList<String> getTimeList = new ArrayList<String>();
			if (timeList!=null)
				getTimeList = timeList;
			if (dateValue.equals(currentDate) && timeList != null) {
				ArrayList<String> filterTimeList = MerchantHelper
						.filterUpcomingTimes(timeList);
				getTimeList = filterTimeList;
			} 
			showWheel(getTimeList, null, timeView.getText().toString(),
					null);
			break;

		case R.id.indent_view_menbers:
			pickerKind = PickerType.MENBER;
			String defaultValue;
			// The member default is the shown label with the person suffix removed, so "4" plus
			// the suffix becomes "4".
			if (menberCountView.getText().toString() != null) {
				defaultValue = menberCountView
						.getText()
						.toString()
						.replace(
								context.getResources().getString(
										R.string.person_title), "");
			} else {
				defaultValue = null;
			}
			showWheel(menberList, null, defaultValue, null);
			break;

		// Each action button records its operation before opening the operation screen, which
		// receives it through the intent.
		case R.id.btn_seat_pop_fouding:
			seatOperation = SeatOperationType.FOUDING;
			openSeatOperation();
			break;

		case R.id.btn_seat_pop_booking:
			seatOperation = SeatOperationType.BOOKING;
			openSeatOperation();
			break;

		case R.id.btn_seat_pop_customer_come:
			seatOperation = SeatOperationType.COME;
			openSeatOperation();
			break;

		case R.id.btn_seat_pop_customer_not_come:
			seatOperation = SeatOperationType.NOT_COME;
			openSeatOperation();
			break;

		case R.id.btn_seat_pop_checkout:
			seatOperation = SeatOperationType.CHECKOUT;
			openSeatOperation();
			break;

		case R.id.btn_seat_pop_cancel:
			hidePopup();
			break;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Restores what onSaveInstanceState stored under the same keys.
		if (savedInstanceState != null) {
			dateList = savedInstanceState.getStringArrayList("listDate");
			timeList = savedInstanceState.getStringArrayList("listTime");
			menberList = savedInstanceState.getStringArrayList("listMenber");
			buiBean = (BTokenBuibean) savedInstanceState.getSerializable("bui");
		}

		// The inflated view is kept across view recreation. It is detached from its old parent
		// because a view that already has a parent cannot be added to another one.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.mer_indent_manage_view,
					container, false);
		}
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}
		initIndentView();
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing the flag limits the reload to the first resume after onActivityCreated set it.
		if (needsRefresh) {
			refreshPage();
			needsRefresh = false;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys must match those read back in onCreateView; the bean is stored as a
		// Serializable.
		outState.putStringArrayList("listDate", dateList);
		outState.putStringArrayList("listTime", timeList);
		outState.putStringArrayList("listMenber", menberList);
		outState.putSerializable("bui", buiBean);
	}
}
