/*
 * Lets a merchant choose a party size, date and time from lists passed in the launching Intent,
 * then asks the server for a matching seat. onCreate reads the "buiId", "listDate", "listTime" and
 * "listMenber" extras and fills the three text views with the first entry of each list. Tapping a
 * row opens a WheelPicker over that row's list, and pickerType records which row was tapped. The
 * search button copies the shown party size and time into fields, checks all three values,
 * disables itself and posts "indent_buser_select". A seat object in the reply opens
 * MerIndentSeatOperationActivity for a result, and an OK result from it closes this screen.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.SeatData;
import com.lornebex.client.util.DateUtils;
import com.lornebex.client.util.MerchantHelper;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.wheel.WheelPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户选位
 */
public class MerIndentChoiceActivity extends BaseActivity {
    /**
     * Tags the seat-operation launch so onActivityResult can pick out its answer; the parameter of
     * the same name there shadows this field, so the check reads this.requestCode.
     */
    private final int requestCode = 2;
    private String indentId;
    private ArrayList<String> dateList;
    private ArrayList<String> timeList;
    private ArrayList<String> memberList;

    /**
     * Filled only when the search button is tapped, from memberView's text; searchSeats sends it
     * as "bli_pnum" and the seat screen gets it as the "menber" extra.
     */
    private String personNum;//用餐人数
    /**
     * Starts empty, not null, so the equals call in initViews works even when no dates
     * were passed. If dateList is empty it stays empty, and the search stops at the date check.
     */
    String selectedDate = "";// 用餐日期
    /**
     * Like personNum, read from timeView at search time rather than kept in step with the wheel.
     */
    private String selectedTime;// 用餐时间

    TextView memberView;// 用餐人数
    TextView dateView;// 用餐日期
    TextView timeView;// 用餐时间

    /**
     * Set on every row tap, even when that row's list is empty and no wheel opens.
     */
    PickerType pickerType;

    View popupBg;// 背景
    private WheelPicker wheelPicker;// 滚轮

    /**
     * 滚轮
     */
    private void showWheel(List<String> key, List<String> value,
                           String key_str, String str) {
        // Callers pass the list to show and the text or value currently selected; the title and
        // the value list are null on this screen.
        wheelPicker = new WheelPicker(this, null, key, value, key_str,
                str);
        if (wheelPicker != null) {
            wheelPicker.setOnWheelChangeListener(new ChoiceWheelListener(this));
            wheelPicker.setOnWheelDismissListener(new ChoiceWheelHideListener(this));
            wheelPicker.show();
            popupBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 视图的初始化以及值
     */
    private void initViews() {
        setTitle(getResources().getString(R.string.choose_seat_quickly));
        dateView = (TextView) findViewById(R.id.tv_indent_manage_choice_date);
        timeView = (TextView) findViewById(R.id.tv_indent_manage_choice_time);
        memberView = (TextView) findViewById(R.id.tv_indent_manage_choice_menber);
        popupBg = findViewById(R.id.v_indent_manage_choice_popbg);
        //日期设置
        if (dateList != null && dateList.size() > 0) {
            dateView.setText(DateUtils.formatDate(dateList.get(0)));
            selectedDate=dateList.get(0);
        }
        //当前系统日期
        String dateNow = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        //人数设置
        if (memberList != null && memberList.size() > 0) {
            memberView.setText(memberList.get(0));
        }
        //时间设置
        ArrayList<String> time  = new ArrayList<>();
        // time refers to timeList itself, not a copy, when no filtering happens.
        if (timeList != null) time= timeList;
        // When the first date is today, the shown time is the first entry returned by
        // MerchantHelper.filterUpcomingTimes instead of the first entry of timeList; on any other
        // date the list is used as passed.
        if (selectedDate.equals(dateNow) && timeList != null)
            time = MerchantHelper.filterUpcomingTimes(timeList);
        if (time != null && time.size() > 0) {
            timeView.setText(time.get(0));
        }
    }

    /**
     * 提交搜索
     */
    private void searchSeats() {
        Map<String, String> paramMap = new HashMap<>();

        // Each parameter is added only when it is non-empty, so the server receives just the
        // values that were set.
        if (indentId != null && indentId.length() > 0) {
            paramMap.put("bui_id", indentId);
        }
        if (personNum != null && personNum.length() > 0) {
            paramMap.put("bli_pnum", personNum);
        }
        if (selectedDate != null && selectedDate.length() > 0) {
            paramMap.put("bli_date", selectedDate);
        }

        if (selectedTime != null && selectedTime.length() > 0) {
            paramMap.put("bli_time", selectedTime);
        }

        requestData("indent_buser_select", paramMap, true);
    }

    @Override
    public void onRequestSuccess(String flag, String json) {
        // 快速用餐
        if (flag.equals("indent_buser_select")) {
            // Re-enables the button that the search tap disabled, before parsing, so a reply that
            // fails to parse still leaves it usable.
            findViewById(R.id.btn_indent_manage_choice).setEnabled(true);
            try {
                JSONObject obj = new JSONObject(json);
                Object selectResult = obj.get("indent_buser_select");
                // Only a JSON object counts as a seat; any other value type under the key shows
                // no_suitable_seat, and a missing key throws JSONException, which is only printed.
                if(selectResult instanceof JSONObject)
                {
                    JSONObject jsonObject = (JSONObject) selectResult;
                    SeatData data = new SeatData();
                    // getString throws if any of the five keys is missing, so the seat screen
                    // opens only when all five are present.
                    data.setSeatID(jsonObject.getString("bul_id"));
                    data.setMaxMenber(jsonObject.getString("bul_amount"));
                    data.setMinCost(jsonObject.getString("bul_mininum"));
                    data.setOrderedPrice(jsonObject.getString("bul_monney"));
                    data.setSeatNo(jsonObject.getString("bul_number"));
                    if (data != null) {
                        Intent intent = new Intent(MerIndentChoiceActivity.this, MerIndentSeatOperationActivity.class);
                        // The seat screen receives the mode FOUDING, the parsed seat, the order id
                        // and, when set, the party size.
                        intent.putExtra("seatOperationType", SeatOperationType.FOUDING);
                        intent.putExtra("seatData", data);
                        intent.putExtra("buiId", indentId);
                        if(personNum != null){
                            intent.putExtra("menber", personNum);
                        }
                        startActivityForResult(intent,requestCode);
                    }
                }
                else
                {
                    ToastUtil.showToast(this, R.string.no_suitable_seat);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onRetryRequests(Collection<String> params) {
        // Retrying rebuilds the request from the stored fields, so it repeats the last search
        // unchanged.
        searchSeats();
    }

    @Override
    public void onRequestFailed(String key, String newValue) {
        ToastUtil.showToast(this, newValue);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the request tagged 2 closes this screen; any other result leaves
        // the form open for another search.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "buiId" extra no layout is set and initViews never runs.
        if (getIntent() != null && getIntent().hasExtra("buiId")) {
            setContentView(R.layout.mer_indent_manage_choice);
            indentId = getIntent().getStringExtra("buiId");
            dateList = getIntent().getStringArrayListExtra("listDate");
            timeList = getIntent().getStringArrayListExtra("listTime");
            memberList = getIntent().getStringArrayListExtra("listMenber");
            initViews();
        }
    }

    /**
     * 点击事件
     */
    public void onClick(View v) {
        ArrayList<String> time ;
        switch (v.getId()) {
            case R.id.ibtn_title_left:
                this.finish();
                break;
            //用餐人数
            case R.id.layout_indent_manage_choice_menber:
                pickerType = PickerType.MENBER;
                if (memberList != null && memberList.size() > 0) {
                    // The member wheel receives the shown text, while the date wheel receives the
                    // raw selectedDate.
                    showWheel(memberList, null, memberView.getText().toString(), null);
                }
                break;
            //用餐日期
            case R.id.layout_indent_manage_choice_date:
                pickerType = PickerType.DATE;
                if (dateList != null && dateList.size() > 0) {
                    showWheel(dateList, null, selectedDate, null);
                }
                break;
            //用餐时间
            case R.id.layout_indent_manage_choice_time:
                pickerType = PickerType.TIME;
                //当前系统日期
                String sysDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                time  = new ArrayList<>();
                if (timeList != null) time= timeList;
                // The first ten characters of the shown date are compared with today, so dateView
                // must hold at least ten characters; e.g. a shown date starting with today's
                // "yyyy-MM-dd" narrows the wheel to filterUpcomingTimes(timeList).
                if (dateView.getText().toString().substring(0, 10).equals(sysDate) && timeList != null)
                    time = MerchantHelper.filterUpcomingTimes(timeList);
                if (time != null && time.size() > 0) {
                    showWheel(time, null, timeView.getText().toString(), null);
                }
                break;
            //搜索
            case R.id.btn_indent_manage_choice:
                // Values are taken from what the views show at tap time.
                personNum = memberView.getText().toString();
                selectedTime = timeView.getText().toString();

                // The checks run in order of party size, then date, then time, so only the first
                // missing value is reported.
                if (personNum == null || personNum.length() <= 0) {
                    //请先选择用餐人数
                    ToastUtil.showToast(this, R.string.select_seat_person);
                    return;
                }
                if (selectedDate == null || selectedDate.length() <= 0) {
                    // 请先选择用餐日期
                    ToastUtil.showToast(this, R.string.select_seat_date);
                    return;
                }
                if (selectedTime == null || selectedTime.length() <= 0) {
                    // 请先选择用餐时间
                    ToastUtil.showToast(this, R.string.select_seat_time);
                    return;
                }
                // Stays disabled until onRequestSuccess handles the "indent_buser_select" reply,
                // which blocks repeat submissions meanwhile.
                findViewById(R.id.btn_indent_manage_choice).setEnabled(false);
                searchSeats();
                break;
        }
    }
}
