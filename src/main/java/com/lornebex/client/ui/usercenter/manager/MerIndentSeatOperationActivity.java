/*
 * An Android screen that performs one operation on a merchant's seat: opening it, reserving it,
 * confirming a guest arrived, confirming a guest did not come, or checking out. onCreate reads the
 * operation type, seat data and ids from the launching Intent, starts the indent_seat_setinfo
 * request, binds views, then runs one init*Mode method that sets the title, button text, success
 * message and whether the fields can be edited. The setinfo reply fills the date, time and member
 * lists that the wheel picker offers when those fields are tapped. On submit, the field values are
 * gathered and checked according to the mode and the leave checkbox, the mode is turned into
 * seat_option and seat_action, and indent_seat_update is sent; a reply status of 1 opens the
 * result dialog.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.SeatData;
import com.lornebex.client.util.DateUtils;
import com.lornebex.client.util.InputLimitWatcher;
import com.lornebex.client.util.MerchantHelper;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.wheel.WheelPicker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * requestData, loadingHelper and the request callbacks overridden below come through BaseActivity.
 */
public class MerIndentSeatOperationActivity extends BaseActivity{
  
    private TextView seatView = null;  // 座位号
    private TextView capacityView = null; // 额定乘座人数
    private TextView minCostView = null; // 最低消费
    private TextView orderPriceView = null;  // 预留押金
    TextView menberView = null;  // 就餐人数
    TextView dateView = null;  // 就餐日期
    TextView timeView = null;  // 就餐时间
    private TextView nameLabelView = null; // 姓名
    private TextView phoneLabelView = null;  // 电话
    private TextView menberLabelView = null;  // 就餐人数
    private TextView dateLabelView = null;  // 就餐日期
    private TextView timeLabelView = null; // 就餐时间
    private EditText nameEdit = null; 
    private EditText phoneEdit = null;
    private LinearLayout dateTimeLayout = null;
    Button submitButton = null;
    private LinearLayout leaveLayout = null;
    private CheckBox leaveCheckBox = null; 
    /**
     * Status parsed from the latest indent_seat_update reply; showResultDialog picks its icon and
     * text from it.
     */
    int status = 0;
    /**
     * Unit text appended to member counts shown in menberView; it is stripped off again before the
     * count goes to the picker or into bli_pnum.
     */
    String personSuffix;
    /**
     * Preset member count from the optional "menber" Intent extra; bindViews shows it only in
     * FOUDING mode.
     */
    private String menberName = ""; // 就餐人数
    private String bliName; // bli_name 姓名
    private String bliPhone; // bli_phone 联系电话
    private String bliPnum; // bli_pnum 就餐人数
    private String bliDate; // bli_date 就餐日期
    private String bliTime; // bli_time 就餐时间
    private String buiId;
    private String seatOption; // seat_option 1 开包间 2 预约包间 3 确认来店 4 确认未到来店; 结账时 1 或 0
    private String seatAction; // seat_action free 预约开台 indent 确定来店或未到来店客人  open 确认结账
    /**
     * Set only in onCreate; it picks the init mode at start and the seat_option/seat_action pair
     * at submit.
     */
    private SeatOperationType seatOperationType;
    private SeatData seatData;
    View popBackground;
    
    /**
     * Set just before each wheel is opened, to record which of the three fields opened it.
     */
    PickerType pickerType;
    Handler handler;
    AlertDialog alertDialog;
    private final int requestCode = 1;
    private ImageView alertImageView;
    private TextView alertMessageView;
    /**
     * Set only when a reply has status 0.
     */
    private String errorMessage;
    String successMessage;
    
    /**
     * The three lists are created here, before any request, so parseSetInfo can append to them and
     * the size checks in onClick never meet null.
     */
    public MerIndentSeatOperationActivity() {
        handler = new SeatOperationHandler(this);
        dateList = new ArrayList<String>();
        timeList = new ArrayList<String>();
        menberList = new ArrayList<String>();
    }
    
    
    private WheelPicker wheelPicker;
    /**
     * Builds a fresh WheelPicker on every call; every caller in this class passes null for the
     * second column and its value, so the wheel has one column. popBackground is shown as the
     * backdrop while the wheel is open.
     */
    private void showWheel(List<String> dataList1,List<String> dataList2, String nowChooseValue1,String nowChooseValue2) {
        wheelPicker = new WheelPicker(this, null, dataList1, dataList2,nowChooseValue1, nowChooseValue2);
        if (wheelPicker != null) {
            wheelPicker.setOnWheelChangeListener(new SeatSelectDateTimeListener(this));
            wheelPicker.setOnWheelDismissListener(new SeatPickerDismissListener(this));
            wheelPicker.show();
            popBackground.setVisibility(View.VISIBLE);
        }
    }
    
    private ArrayList<String> dateList;
    private ArrayList<String> timeList;
    private ArrayList<String> menberList;
    /**
     * All three arrays are fetched before any is copied, so if one key is missing the caught
     * JSONException leaves all three lists unchanged. Entries are appended without clearing first,
     * so a second reply would add to what is already there.
     */
    private void parseSetInfo(String json){
        try{
            JSONObject mainJsonObject = new JSONObject(json).getJSONObject("indent_seat_setinfo");
            JSONArray daylistJsonArray = mainJsonObject.getJSONArray("bul_days");// 日期
            JSONArray timelistJsonArray = mainJsonObject.getJSONArray("bul_reject_time");// 时间
            JSONArray menberJsonArray = mainJsonObject.getJSONArray("bul_amount");// 人数
            if (daylistJsonArray != null && daylistJsonArray.length() > 0) {
                for (int i = 0; i < daylistJsonArray.length(); i++) {
                    dateList.add((String) daylistJsonArray.get(i));
                }
            }
            if (timelistJsonArray != null && timelistJsonArray.length() > 0) {
                for (int i = 0; i < timelistJsonArray.length(); i++) {
                    timeList.add((String) timelistJsonArray.get(i));
                }
            }
            if (menberJsonArray != null && menberJsonArray.length() > 0) {
                for (int i = 0; i < menberJsonArray.length(); i++) {
                    menberList.add((String) menberJsonArray.get(i));
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }
    
    /**
     * Blank ids are omitted. The response is handled in onRequestSuccess under the same type string.
     */
    private void requestSetInfo(){
        Map<String, String> params = new HashMap<String, String>();
        if (buiId != null && buiId.length() > 0) {
            params.put("bui_id", buiId);
        }
        // seatData is used without a null check, so the Intent must carry a seatData extra
        // alongside seatOperationType.
        if (seatData.getSeatID() != null && seatData.getSeatID().length() > 0) {
            params.put("bul_id", seatData.getSeatID());
        }
        requestData("indent_seat_setinfo", params, false);
    }
    
    /**
     * Must run after setContentView and after onCreate has set seatData, seatOperationType and
     * menberName, because it reads all three.
     */
    private void bindViews() {
        seatView = (TextView) findViewById(R.id.tv_seat_oper_seat);
        capacityView = (TextView) findViewById(R.id.tv_seat_oper_capacity);
        minCostView = (TextView) findViewById(R.id.tv_seat_oper_min_cost);
        orderPriceView = (TextView) findViewById(R.id.tv_seat_oper_order_price);
        nameEdit = (EditText) findViewById(R.id.tv_seat_oper_name);
        personSuffix = getResources().getString(R.string.person_title);
        new InputLimitWatcher(nameEdit, 20, true);
        phoneEdit = (EditText) findViewById(R.id.edt_seat_oper_phone);
        menberView = (TextView) findViewById(R.id.tv_seat_oper_menber);
        dateView = (TextView) findViewById(R.id.tv_seat_oper_date);
        timeView = (TextView) findViewById(R.id.tv_seat_oper_time);
        nameLabelView = (TextView) findViewById(R.id.tv_seat_oper_name_label);
        phoneLabelView = (TextView) findViewById(R.id.tv_seat_oper_phone_label);
        menberLabelView = (TextView) findViewById(R.id.tv_seat_oper_menber_label);
        dateLabelView = (TextView) findViewById(R.id.tv_seat_oper_date_label);
        timeLabelView = (TextView) findViewById(R.id.tv_seat_oper_time_label);
        dateTimeLayout = (LinearLayout) findViewById(R.id.layout_seat_oper_date_time);
        submitButton = (Button) findViewById(R.id.btn_seat_oper_submit);
        leaveLayout = (LinearLayout) findViewById(R.id.layout_seat_oper_leave);
        leaveCheckBox = (CheckBox) findViewById(R.id.check_seat_oper_leave);
        popBackground =  findViewById(R.id.v_seat_oper_popbg);
        seatView.setText(getResources().getString(R.string.number_colon) + seatData.getSeatNo());
        // The unit suffix is added only when there is a capacity; for example, "8" shows as the
        // label plus "8" plus the unit, while "" shows the label alone. getMaxMenber must not
        // return null.
        if(seatData.getMaxMenber().length()>0) {
            capacityView.setText(getResources().getString(R.string.maxmium_rated_passenger)
                    + seatData.getMaxMenber() + getResources().getString(R.string.position_name));
        }
        else {
            capacityView.setText(getResources().getString(R.string.maxmium_rated_passenger)
                    + seatData.getMaxMenber());
        }
        minCostView.setText(getResources().getString(R.string.min_consumption) + seatData.getMinCost());
        orderPriceView.setText(getResources().getString(R.string.reserve_money) + seatData.getOrderedPrice());
        // The preset member count is shown only when opening a seat, and only if it is non-empty.
        if(seatOperationType == SeatOperationType.FOUDING && menberName.length() > 0) {
            menberView.setText(menberName
                    + personSuffix);
        }
    }
    
    /**
     * Read-only view of an existing booking: all five values come from seatData, and the fields
     * can be neither edited nor tapped.
     */
    private void initComeMode() {
        setTitle(getResources().getString(R.string.guest_is_come));
        dateTimeLayout.setVisibility(View.VISIBLE);
        submitButton.setText(getResources().getString(R.string.sure_is_come_and_open));
        successMessage = getResources().getString(R.string.is_confirm_come);
        disableInputs();
        disableClicks();
        applyInactiveTextColors();
        nameEdit.setText(seatData.getName());
        phoneEdit.setText(seatData.getPhone());
        menberView.setText(seatData.getBookedMenber()
                + personSuffix);
        dateView.setText(seatData.getDate());
        timeView.setText(seatData.getTime());
    }
    
    /**
     * Unlike the other modes, this one leaves dateTimeLayout as the layout defines it. Name, phone
     * and the picker fields stay editable.
     */
    private void initFoudingMode() {
        setTitle(getResources().getString(R.string.begin_theatrical));
        submitButton.setText(getResources().getString(R.string.confirm_open_seat));
        successMessage = getResources().getString(R.string.already_confirm_open_seat);
        applyActiveTextColors();
        enableInputs();
        enableClicks();
    }
    
    /**
     * Same editable setup as FOUDING, but the date and time row is made visible.
     */
    private void initBookingMode() {
        setTitle(getResources().getString(R.string.reserve_title));
        dateTimeLayout.setVisibility(View.VISIBLE);
        submitButton.setText(getResources().getString(R.string.confirm_reserve));
        successMessage = getResources().getString(R.string.already_confirm_reserve);
        applyActiveTextColors();
        enableInputs();
        enableClicks();
    }
    
    /**
     * Read-only booking details, plus the leave checkbox, whose change listener here is
     * TransferCheckListener.
     */
    private void initCheckoutMode() {
        setTitle(getResources().getString(R.string.confirm_the_check));
        dateTimeLayout.setVisibility(View.VISIBLE);
        leaveLayout.setVisibility(View.VISIBLE);
        submitButton.setText(getResources().getString(R.string.confirm_the_check));
        successMessage = getResources().getString(R.string.already_confirm_the_check);
        disableInputs();
        disableClicks();
        applyInactiveTextColors();
        nameEdit.setText(seatData.getName());
        phoneEdit.setText(seatData.getPhone());
        menberView.setText(seatData.getBookedMenber()
                + personSuffix);
        dateView.setText(seatData.getDate());
        timeView.setText(seatData.getTime());
        leaveCheckBox.setOnCheckedChangeListener(new TransferCheckListener(this));
    }
    
    /**
     * Same read-only setup as checkout, but the leave checkbox gets NoComeCheckListener instead.
     */
    private void initNotComeMode() {
        setTitle(getResources().getString(R.string.guest_not_store));
        dateTimeLayout.setVisibility(View.VISIBLE);
        leaveLayout.setVisibility(View.VISIBLE);
        submitButton.setText(getResources().getString(R.string.confirm_title));
        successMessage = getResources().getString(R.string.already_confirm_guest_no_come);
        disableInputs();
        disableClicks();
        applyInactiveTextColors();
        nameEdit.setText(seatData.getName());
        phoneEdit.setText(seatData.getPhone());
        menberView.setText(seatData.getBookedMenber()
                + personSuffix);
        dateView.setText(seatData.getDate());
        timeView.setText(seatData.getTime());
        leaveCheckBox.setOnCheckedChangeListener(new NoComeCheckListener(this));
    }
    
    /**
     * Editable look: values in black, labels in gray; applyInactiveTextColors swaps the two.
     */
    final void applyActiveTextColors() {
        nameEdit.setTextColor(getResources().getColor(R.color.black));
        phoneEdit.setTextColor(getResources().getColor(R.color.black));
        menberView.setTextColor(getResources().getColor(R.color.black));
        dateView.setTextColor(getResources().getColor(R.color.black));
        timeView.setTextColor(getResources().getColor(R.color.black));
        nameLabelView.setTextColor(getResources().getColor(R.color.gray));
        phoneLabelView.setTextColor(getResources().getColor(R.color.gray));
        menberLabelView.setTextColor(getResources().getColor(R.color.gray));
        dateLabelView.setTextColor(getResources().getColor(R.color.gray));
        timeLabelView.setTextColor(getResources().getColor(R.color.gray));
    }
    
    final void applyInactiveTextColors() {
        nameEdit.setTextColor(getResources().getColor(R.color.gray));
        phoneEdit.setTextColor(getResources().getColor(R.color.gray));
        menberView.setTextColor(getResources().getColor(R.color.gray));
        dateView.setTextColor(getResources().getColor(R.color.gray));
        timeView.setTextColor(getResources().getColor(R.color.gray));
        nameLabelView.setTextColor(getResources().getColor(R.color.black));
        phoneLabelView.setTextColor(getResources().getColor(R.color.black));
        menberLabelView.setTextColor(getResources().getColor(R.color.black));
        dateLabelView.setTextColor(getResources().getColor(R.color.black));
        timeLabelView.setTextColor(getResources().getColor(R.color.black));
    }
    
    /**
     * Only toggles whether the three picker fields take taps; the two text inputs are handled by
     * enableInputs and disableInputs.
     */
    final void enableClicks() {
        menberView.setClickable(true);
        dateView.setClickable(true);
        timeView.setClickable(true);
    }
    
    final void disableClicks() {
        menberView.setClickable(false);
        dateView.setClickable(false);
        timeView.setClickable(false);
    }
    
    final void enableInputs() {
        nameEdit.setEnabled(true);
        phoneEdit.setEnabled(true);
    }
    
    final void disableInputs() {
        nameEdit.setEnabled(false);
        phoneEdit.setEnabled(false);
    }
    
    /**
     * A key is added only for a non-null, non-empty value. For example, the cleared booking fields
     * in NOT_COME mode without the checkbox are left out, not sent as empty strings. bliName is
     * already URL-encoded when this runs.
     */
    private Map<String, String> buildUpdateParams(){
        Map<String, String> params = new HashMap<String, String>();
        if (seatOption != null && seatOption.length() > 0) {
            params.put("seat_option", seatOption);
        }
        if (seatAction != null && seatAction.length() > 0) {
            params.put("seat_action", seatAction);
        }
        if (seatData.getBliId() != null && seatData.getBliId().length() > 0) {
            params.put("bli_id", seatData.getBliId());
        }
        if (seatData.getSeatID() != null && seatData.getSeatID().length() > 0) {
            params.put("bul_id", seatData.getSeatID());
        }
        if (buiId != null && buiId.length() > 0) {
            params.put("bui_id", buiId);
        }
        if (bliName != null && bliName.length() > 0) {
            params.put("bli_name", bliName);
        }
        if (bliPhone != null && bliPhone.length() > 0) {
            params.put("bli_phone", bliPhone);
        }
        if (bliPnum != null && bliPnum.length() > 0) {
            params.put("bli_pnum", bliPnum);
        }
        if (bliDate != null && bliDate.length() > 0) {
            params.put("bli_date", bliDate);
        }
        if (bliTime != null && bliTime.length() > 0) {
            params.put("bli_time", bliTime);
        }
        return params;
    }
    
    /**
     * The null checks let this run before bindViews has assigned the two inputs.
     */
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(nameEdit != null)
            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(),0); 
        if(phoneEdit != null)
            imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(),0);
    }

    /**
     * Dispatches on the same type strings passed to requestData.
     */
    @Override
    public void onRequestSuccess(String type, String msg) {
        if (type.equals("indent_seat_setinfo")) {
            parseSetInfo(msg);
        } else if (type.equals("indent_seat_update")) {
            JSONObject jsonObject = null;
            try {
                // The button is enabled again before parsing; after a success, showResultDialog
                // disables it once the dialog is up, so it stays disabled.
                submitButton.setEnabled(true);
                jsonObject = new JSONObject(msg).getJSONObject("indent_seat_update");
                // A status other than 0 or 1 triggers neither branch and shows nothing. A missing
                // key throws JSONException, which is only logged.
                status = jsonObject.getInt("status");
                if (status == 1) {
                    showResultDialog();
                } else if (status == 0) {
                    errorMessage = getString(R.string.operation_fail);
                    ToastUtil.show(this, errorMessage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRetryRequests(Collection<String> datas) {
        
    }
    
    /**
     * A new dialog is built only if none exists or the current one is not showing, so repeated
     * successes do not stack dialogs.
     */
    public void showResultDialog() {
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = new AlertDialog.Builder(this).create();
            Window window = alertDialog.getWindow();
            // The title feature has to be requested before show adds content to the window.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // If show throws, the exception is swallowed and the submit button stays enabled; the
            // content view is still set afterwards.
            try {
                alertDialog.show();
                submitButton.setEnabled(false);
            } catch (Exception e) {
            }
            View view = LayoutInflater.from(this).inflate(
                    R.layout.seat_operation_alert, null);
            alertMessageView = (TextView) view
                    .findViewById(R.id.tv_seat_operation_alert);
            alertImageView = (ImageView) view
                    .findViewById(R.id.iv_seat_operation_alert);
            // Puts the inflated alert layout in place of the dialog's default content.
            window.setContentView(view);
            if (status == 1) {
                if (alertImageView != null)
                    alertImageView
                            .setImageResource(R.drawable.seat_opration_alert);
                if (alertMessageView != null && successMessage != null)
                    alertMessageView.setText(successMessage);
            } else if (status == 0) {
                if (alertImageView != null)
                    alertImageView
                            .setImageResource(R.drawable.seat_opration_alert_fail);
                if (alertMessageView != null && errorMessage != null)
                    alertMessageView.setText(errorMessage);
            }
            // The refresh task is posted to run after 2 seconds, whether or not the dialog managed
            // to show.
            handler.postDelayed(new SeatRefreshTask(this), 2000);
        }
    }

    /**
     * Hides the loading indicator and shows the failure message as given; the submit button's
     * state is left unchanged.
     */
    @Override
    public void onRequestFailed(String dataType, String message) {
        loadingHelper.dismiss();
        ToastUtil.show(this, message);
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibtn_title_left:
            finish();
            break;
        case R.id.tv_seat_oper_menber:
            pickerType = PickerType.MENBER;
            hideKeyboard();
            if(menberList != null && menberList.size() > 0){
                // The current value goes to the picker without the unit suffix; for example, "4"
                // plus the suffix preselects "4".
                showWheel(menberList, null, menberView.getText().toString() == null ? null : menberView.getText().toString().replace(personSuffix, ""), null);
            }else{
                ToastUtil.show(this, R.string.get_person_list_error);
            }
            break;
        case R.id.tv_seat_oper_date:
            pickerType = PickerType.DATE;
            hideKeyboard();
            if(dateList != null && dateList.size() > 0){
                showWheel(dateList, null, dateView.getText().toString(), null);
            }else{
                ToastUtil.show(this, R.string.get_date_list_error);
            }
            break;
        case R.id.tv_seat_oper_time: {
            pickerType = PickerType.TIME;
            hideKeyboard();
            // If the chosen date is today, only times filtered through
            // MerchantHelper.filterUpcomingTimes are offered. For any other date the full list is
            // used, and futureTimeList is the same list object as timeList.
            String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            ArrayList<String> futureTimeList = timeList != null ? timeList : new ArrayList<String>();
            if(dateView.getText().toString().equals(todayDate) && timeList != null){
                futureTimeList = MerchantHelper.filterUpcomingTimes(timeList);
            }
            if(futureTimeList != null && futureTimeList.size() > 0){
                showWheel(futureTimeList, null, timeView.getText().toString(), null);
            }else{
                ToastUtil.show(this, R.string.get_time_list_error);
            }
            break;
        }
        case R.id.btn_seat_oper_submit:
            hideKeyboard();
            bliName = nameEdit.getText().toString();
            bliPhone = phoneEdit.getText().toString();
            // The unit suffix is removed so bli_pnum holds only the count.
            bliPnum = menberView.getText().toString() == null ? "" : menberView.getText().toString().replace(personSuffix,"");
            bliDate = dateView.getText().toString();
            bliTime = timeView.getText().toString();
            // Opening a seat needs name, phone and member count; date and time are not checked in
            // this mode.
            if(seatOperationType == SeatOperationType.FOUDING){
                if(bliName == null || bliName.length() <= 0){
                    ToastUtil.show(getApplication(), R.string.enter_customer_name);
                    return;
                }
                if(bliPhone == null || bliPhone.length() <= 0){
                    ToastUtil.show(getApplication(), R.string.enter_customer_phone);
                    return;
                }
                if(bliPnum == null || bliPnum.length() <= 0){
                    ToastUtil.show(getApplication(), R.string.sclect_indent_num);
                    return;
                }
            }
            // leaveLayout is made visible only in CHECKOUT and NOT_COME modes. When the checkbox
            // is ticked, all five booking values are required.
            if(leaveCheckBox.isChecked()){
                if(bliName == null || bliName.length() <= 0){
                    ToastUtil.show(getApplication(), R.string.enter_change_customer_name);
                    return;
                }
                if(bliPhone == null || bliPhone.length() <= 0){
                    ToastUtil.show(getApplication(), R.string.enter_change_customer_phone);
                    return;
                }
                if(bliPnum == null || bliPnum.length() <= 0){
                    ToastUtil.show(getApplication(), R.string.enter_change_customer_num);
                    return;
                }
                if(bliDate == null || bliDate.length() <= 0){
                    ToastUtil.show(getApplication(), R.string.enter_change_date);
                    return;
                }
                if(bliTime == null || bliTime.length() <= 0){
                    ToastUtil.show(getApplication(), R.string.enter_change_time);
                    return;
                }
                // The past-time check runs only for today's date, and only when the filtered list
                // of upcoming times is not empty.
                if(bliDate.equals(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"))){
                    if(timeList != null && timeList.size() > 0){
                        ArrayList<String> futureTimeList = MerchantHelper.filterUpcomingTimes(timeList);
                        if(futureTimeList != null && futureTimeList.size() > 0){
                            String nowTime = DateUtils.format(System.currentTimeMillis(), "HH:mm");
                            int selectedTimeH = 0;
                            int selectedTimeM = 0;
                            // A time that does not split into exactly two parts stays at 0:00,
                            // which is never later than the current time, so it is always
                            // rejected.
                            if(bliTime.split(":").length == 2){
                                selectedTimeH = Integer.parseInt(bliTime.split(":")[0]);
                                selectedTimeM = Integer.parseInt(bliTime.split(":")[1]);
                            }
                            int nowTimeH = 0;
                            int nowTimeM = 0;
                            if(nowTime.split(":").length == 2){
                                nowTimeH = Integer.parseInt(nowTime.split(":")[0]);
                                nowTimeM = Integer.parseInt(nowTime.split(":")[1]);
                            }
                            // The rule is strictly later than now. For example, at 18:30 a chosen
                            // time of 18:30 is rejected and 18:45 is accepted.
                            if((selectedTimeH < nowTimeH) || (selectedTimeH == nowTimeH && selectedTimeM <= nowTimeM)){
                                ToastUtil.show(getApplication(), R.string.time_pass_change_time);
                                submitButton.setEnabled(true);
                                return;
                            }
                        }
                    }
                }
            }
            if(seatOperationType == SeatOperationType.FOUDING){
                seatOption = "1";
                seatAction = "free";
            } else if(seatOperationType == SeatOperationType.BOOKING){
                seatOption = "2";
                seatAction = "free";
            } else if(seatOperationType == SeatOperationType.COME){
                seatOption = "3";
                seatAction = "indent";
            } else if(seatOperationType == SeatOperationType.NOT_COME){
                if(leaveCheckBox.isChecked()){
                    seatOption = "4";
                }else{
                    seatOption = "4";
                    bliName = "";
                    bliPhone = "";
                    bliPnum = "";
                    bliDate = "";
                    bliTime = "";
                }
                seatAction = "indent";
            } else if(seatOperationType == SeatOperationType.CHECKOUT){
                // At checkout, the checkbox alone decides seat_option: "1" if ticked, "0" if not.
                if(leaveCheckBox.isChecked()){
                    seatOption = "1";
                }else{
                    seatOption = "0";
                }
                seatAction = "open";
            }
        
            // Only the name is URL-encoded, and only after validation, so the length checks apply
            // to the raw text. UTF-8 is a standard Java charset, so the catch does not run in
            // practice.
            try {
                bliName = URLEncoder.encode(bliName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            requestData("indent_seat_update", buildUpdateParams(), false);
            break;
        default:
            break;
        }
    }
    
    /**
     * Without a seatOperationType extra the activity finishes and returns before bindViews, which
     * would otherwise use the missing seatData. The setinfo request is sent before the views
     * exist, and its reply only fills the lists. An unknown type still binds views and then
     * finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mer_indent_manage_view_detail);
        if (getIntent() != null
                && getIntent().hasExtra("seatOperationType")) {
            seatOperationType = (SeatOperationType) getIntent().getSerializableExtra("seatOperationType");
            seatData = (SeatData) getIntent().getSerializableExtra("seatData");
            buiId = getIntent().getStringExtra("buiId");
            if(getIntent().hasExtra("menber")){
                menberName = getIntent().getStringExtra("menber");
            }
            requestSetInfo();
        }else{
            finish();
            return;
        }
        bindViews();
        if(seatOperationType == SeatOperationType.FOUDING){
            initFoudingMode();
        }else if(seatOperationType == SeatOperationType.BOOKING){
            initBookingMode();
        }else if(seatOperationType == SeatOperationType.COME){
            initComeMode();
        }else if(seatOperationType == SeatOperationType.NOT_COME){
            initNotComeMode();
        }else if(seatOperationType == SeatOperationType.CHECKOUT){
            initCheckoutMode();
        }else{
            finish();
        }
    }
}
