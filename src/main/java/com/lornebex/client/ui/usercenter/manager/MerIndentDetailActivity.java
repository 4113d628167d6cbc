/*
 * Shows one merchant order, passed as the "indent" extra, and lets the merchant act on it.
 * onCreate fills the fields, uses getInShowStatus to choose the status label and which buttons
 * appear, then fetches reject reasons with "indent_setinfo". Accept, send, not-come and checkout
 * set the shared status, action, seatOption, reason and successMessage fields and call
 * submitUpdate, which sends them as "indent_buser_update". Rejecting first goes through a popup of
 * reasons plus a text input and then a separate send button, arrival goes through a CaptchaDialog,
 * and delete opens a WheelPicker confirmation. After a successful update the activity returns
 * RESULT_OK with the order number and new status, or with "refresh_all" when the reply has no
 * in_show_status, and then finishes.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.MerIndentBean;
import com.lornebex.client.util.DateUtils;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.CaptchaDialog;
import com.lornebex.client.widget.wheel.WheelPicker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerIndentDetailActivity extends BaseActivity {

    /**
     * Read from the "buiID" extra, with a capital D unlike the choice screen's "buiId", and sent
     * as "bui_id" in every request.
     */
    private String buiId;
    MerIndentBean indent;
    TableRow reasonRow;
    private TextView orderTimeView;
    private TextView phoneView;
    private TextView nameView;
    private TextView memberView;
    private TextView timeView;
    private TextView extraView;
    private TextView seatView;
    TextView reasonView;
    private TextView paidView;
    private TextView statusView;
    LinearLayout choicesLayout;
    private LinearLayout checkedChoicesLayout;
    /**
     * Shown only for orders in show status 5, 6 or 7.
     */
    private Button deleteButton;
    View popupBg;
    View headerView;
    ScrollView scrollView;
    /**
     * Set to true once a typed reject reason is confirmed.
     */
    boolean rejected = false;
    /**
     * Filled from the "indent_setinfo" reply; the reject popup's adapter is built over this same
     * list object.
     */
    ArrayList<String> rejectReasons = new ArrayList<>();
    PopupWindow popupWindow;
    private View popupView;
    private EditText reasonInput;

    /**
     * status, action, seatOption and reason keep their values between taps, so a value set by one
     * button is still sent by a later button that does not set it.
     */
    private String status;// 状态
    String reason;// 拒绝理由
    private String action;// 操作
    private String seatOption;
    /**
     * Each action button sets this text before submitting, and it is toasted after a successful
     * update.
     */
    private String successMessage = "";
    private Dialog cancelDialog;
    CaptchaDialog captchaDialog;
    private WheelPicker wheelPicker;// 滚轮

    private void showWheel(String title, List<String> key, List<String> value,
                           String key_str, String str) {
        wheelPicker = new WheelPicker(this, title, key, value, key_str,
                str);
        // The picker's public title and button views are restyled before it is shown.
        wheelPicker.titleView.setMinHeight((int) getResources().getDimension(R.dimen.px185));
        wheelPicker.titleView.setBackgroundColor(getResources().getColor(R.color.main_white));
        wheelPicker.titleView.setText(title);
        wheelPicker.titleView.setTextColor(getResources().getColor(R.color.black));

        wheelPicker.cancelButton.setTextColor(getResources().getColor(R.color.title_background));
        wheelPicker.confirmButton.setTextColor(getResources().getColor(R.color.title_background));
        if (wheelPicker != null) {
            wheelPicker.setOnWheelChangeListener(new DetailWheelListener(this));
            wheelPicker.setOnWheelDismissListener(new DetailWheelHideListener(this));
            wheelPicker.show();
            popupBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns in_show_status from the update reply, or -1. When the key is absent it shows the
     * success toast, returns a "refresh_all" result and finishes here, and onRequestSuccess then
     * does nothing more because of the -1. A JSONException also gives -1, with nothing shown. The
     * "indent_buser_update" field is cast to JSONObject, so it must be an object.
     */
    private int parseShowStatus(String json) {
        int status = -1;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject updateResult = (JSONObject) jsonObject.get("indent_buser_update");
            if(updateResult.has("in_show_status"))
            {
                status = updateResult.getInt("in_show_status");
            }
            else
            {
                ToastUtil.showToast(getBaseContext(), successMessage);
                Intent intent = new Intent();
                intent.putExtra("refresh_all", true);
                setResult(RESULT_OK, intent);
                finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Asks "indent_setinfo" for the reasons list that the "reject" array of the reply fills into
     * rejectReasons.
     */
    private void requestRejectReasons() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("bui_id", buiId);
        paramMap.put("setaction", "reject");
        requestData("indent_setinfo", paramMap, false);
    }


    private void initView() {
        setTitle(getResources().getString(R.string.indent_detail));
        orderTimeView = (TextView) findViewById(R.id.tv_indent_order_time);
        phoneView = (TextView) findViewById(R.id.tv_indent_phone_detail1);
        nameView = (TextView) findViewById(R.id.tv_indent_name_detail1);
        memberView = (TextView) findViewById(R.id.tv_indent_menber_detail1);
        timeView = (TextView) findViewById(R.id.tv_indent_time_detail1);
        extraView = (TextView) findViewById(R.id.tv_indent_extra_detail);
        seatView = (TextView) findViewById(R.id.tv_indent_seat);
        paidView = (TextView) findViewById(R.id.tv_indent_paid);
        reasonView = (TextView) findViewById(R.id.tv_indent_reason_detail);
        statusView = (TextView) findViewById(R.id.tv_indent_status);
        reasonRow = (TableRow) findViewById(R.id.layout_indent_reason);
        scrollView = (ScrollView) findViewById(R.id.sv_indent);
        choicesLayout = (LinearLayout) findViewById(R.id.layout_indent_choices);
        checkedChoicesLayout = (LinearLayout) findViewById(R.id.layout_indent_haveChecked_choices);
        deleteButton = (Button) findViewById(R.id.btn_indent_detail_delete);
        popupBg = findViewById(R.id.v_indent_detail_popupbg);

        // Needs indent already set from the Intent; e.g. an InPnum of 4 is shown as "4" followed
        // by the person_title text.
        String orderTime = indent.getInFirstTime();
        orderTimeView.setText(DateUtils.formatDate(orderTime));
        phoneView.setText(indent.getPusPhone());
        nameView.setText(indent.getPusName());
        memberView.setText(indent.getInPnum() + getResources().getString(R.string.person_title));
        String time = indent.getInBtime();
        timeView.setText(DateUtils.formatDate(time));

        // Extra text and reason replace the layout's default text only when they are non-empty.
        if (indent.getInText() != null && indent.getInText().length() > 0)
            extraView.setText(indent.getInText());

        if (indent.getInReason() != null && indent.getInReason().length() > 0)
            reasonView.setText(indent.getInReason());

        nameView.setText(indent.getPusName());
        if (indent.getSeatNo() != null && !indent.getSeatNo().equals(""))
            seatView.setText(indent.getSeatNo());
        paidView.setText(indent.getBuo_price());
    }

    final void submitUpdate() {
        Map<String, String> paramMap = new HashMap<>();
        // in_num and bui_id are always sent; the other four values only when non-empty.
        paramMap.put("in_num", indent.getInNum());
        paramMap.put("bui_id", buiId);

        if (status != null && status.length() > 0) {
            paramMap.put("in_status", status);
        }
        if (reason != null && reason.length() > 0) {
            paramMap.put("in_reason", reason);

        }
        if (action != null && action.length() > 0) {
            paramMap.put("buser_action", action);
        }
        if (seatOption != null && seatOption.length() > 0) {
            paramMap.put("seat_option", seatOption);
        }
        // The flag matches the branch in onRequestSuccess and the name checked in onRetryRequests.
        requestData("indent_buser_update", paramMap, false);
    }

    /**
     * 显示蒙层 PopupWindow
     */
    private void showRejectPopup() {
        // The popup is built once; later calls reuse the same window, list and input, so typed
        // text stays between openings.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            // 点击屏幕阴影区域，可以取消PopupWindow的显示
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setWidth(DeviceUtil.getDisplayMetrics(this).widthPixels);
            popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 使其聚集
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            LayoutInflater inflater = LayoutInflater.from(this);

            // 引入窗口配置文件
            popupView = inflater.inflate(
                    R.layout.popup_indent_manage_detail, null);

            popupWindow.setContentView(popupView);
            popupWindow.setAnimationStyle(R.style.popwin_anim_style);
            // 自定义输入框
            reasonInput = (EditText) LayoutInflater.from(this).inflate(R.layout.edt_reson, null);

            // 初始化订单详情的listview
            ListView contentListView = (ListView) popupView.findViewById(R.id.lv_indent_detail);
            // The input sits as a footer below the reasons; the footer is added before setAdapter,
            // which older ListView versions require.
            contentListView.addFooterView(reasonInput);
            ArrayAdapter<String> menuAdapter = new ArrayAdapter<String>(this,
                    R.layout.dialog_indent_detail_listitem, rejectReasons);
            contentListView.setAdapter(menuAdapter);
            contentListView.setOnItemClickListener(new DetailMenuItemClickListener(this));

        }
        popupWindow.update();
        popupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, -1, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 设置popupWindow的弹窗消失监听器,
        popupWindow.setOnDismissListener(new DetailPopupDismissListener(this));
    }


    @Override
    public void onRequestSuccess(String flag, String json) {
        if ("indent_buser_update".equals(flag)) {
            // -1 means the reply could not be read, or parseShowStatus has already finished the
            // activity.
            int st = parseShowStatus(json);
            if(st!=-1){
                ToastUtil.showToast(getBaseContext(), successMessage);
                Intent intent = new Intent();
                // The caller receives the order number, the reason sent, the new show status and a
                // delete flag.
                intent.putExtra("inum", indent.getInNum());
                intent.putExtra("reason", reason);
                intent.putExtra("status", st);
                intent.putExtra("delete", action == "delete");
                setResult(RESULT_OK, intent);
                finish();
            }

        } else if (flag.equals("indent_setinfo")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject rejectResult = jsonObject.getJSONObject("indent_setinfo");
                // Reasons are appended, not replaced. Each time requestRejectReasons runs, the list
                // grows again.
                JSONArray ja = rejectResult.getJSONArray("reject");
                if (ja != null && ja.length() > 0) {
                    for (int j = 0; j < ja.length(); j++) {
                        // Each array element is stored through toString, so non-string entries
                        // appear in their JSON text form.
                        rejectReasons.add(ja.get(j).toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRetryRequests(Collection<String> params) {
        // Only the requests named in params are sent again, and both can be retried in one call.
        if (params.contains("indent_setinfo")) {
            requestRejectReasons();
        }

        if (params.contains("indent_buser_update")) {
            submitUpdate();
        }
    }

    @Override
    public void onRequestFailed(String key, String newValue) {
        ToastUtil.showToast(this, newValue);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The overlay is hidden after the default back handling has run.
        if (popupBg != null && popupBg.getVisibility() == View.VISIBLE)
            popupBg.setVisibility(View.GONE);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.ibtn_title_left:
                // Returns RESULT_CANCELED with no data.
                setResult(RESULT_CANCELED);
                finish();
                break;
            // 拒绝
            case R.id.btn_indent_detail_refuse:
                // The overlay is shown before the popup, behind it.
                popupBg.setVisibility(View.VISIBLE);
                showRejectPopup();
                break;
            // 接受
            case R.id.btn_indent_detail_accept:
                // Accept sends in_status "2" with action "update_status".
                status = "2";
                action = "update_status";
                successMessage = getString(R.string.user_indent_seccess);
                submitUpdate();
                break;

            // 未到店
            case R.id.btn_indent_detail_not_come:
                // Not-come sends seat_option "4" with action "guest"; any status or reason set
                // earlier is sent with it.
                seatOption = "4";
                action = "guest";
                successMessage = getResources().getString(
                        R.string.indent_sunccess_no_come);
                submitUpdate();
                break;

            // 已到店
            case R.id.btn_indent_detail_have_come:
                // Arrival is confirmed through a captcha request ("indent_captcha", key
                // "in_captcha"). Its result goes to DetailOperationResultListener rather than to
                // submitUpdate.
                captchaDialog = new CaptchaDialog(this, new DetailOperationResultListener(this));
                /* Building HashMap<> to pass parameters into dialog */
                HashMap<String, String> captchaParams = new HashMap<String, String>();
                captchaParams.put("bui_id", buiId);

                captchaDialog.setCaptchaKey("in_captcha");
                captchaDialog.setParams(captchaParams);
                captchaDialog.setCaptchaAction("indent_captcha");
                captchaDialog.show();
                break;

            // 删除
            case R.id.btn_indent_detail_delete:
                // No request is sent in this case; it only sets action and successMessage and
                // opens a confirmation wheel that has just a title.
                action = "delete";
                showWheel(getResources().getString(R.string.are_you_want_to_delete_indent),null,null,null,null);
                successMessage = getResources().getString(R.string.delete_indent_success);
                break;

            // 发送
            case R.id.btn_indent_detail_send:
                // Send is the second step of rejecting: in_status "3" goes out with the reason
                // that btn_refuse_confirm copied into reasonView.
                status = "3";
                action = "update_status";
                successMessage = getString(R.string.user_indent_refuse_seccess);
                reason = reasonView.getText().toString();
                submitUpdate();
                break;
            // 结账
            case R.id.btn_indent_detail_checkout:
                action = "close";
                successMessage = getResources().getString(R.string.deal_indent_success);
                submitUpdate();
                break;

            //确认
            case R.id.btn_refuse_confirm:
                // Before the popup has been opened reasonInput is null, so this shows the
                // enter-reason toast.
                if (reasonInput == null || reasonInput.getText().toString() == null || reasonInput.getText().toString().equals("")) {
                    ToastUtil.showToast(getBaseContext(), getResources().getString(R.string.enter_refuse_reason));
                } else {
                    // Confirming only updates the screen: the reason row and send button appear
                    // and the choice buttons hide, and nothing goes to the server until send is
                    // tapped.
                    reasonRow.setVisibility(View.VISIBLE);
                    reasonView.setText(reasonInput.getText().toString());
                    rejected = true;
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    choicesLayout.setVisibility(View.GONE);
                    findViewById(R.id.btn_indent_detail_send).setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_exit_cancel:
                cancelDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an "indent" extra the activity finishes at once and sends no request.
        if (getIntent() != null && getIntent().getSerializableExtra("indent") != null) {
            setContentView(R.layout.user_mer_indent_detail);
            indent = (MerIndentBean) getIntent().getSerializableExtra("indent");
            buiId = getIntent().getStringExtra("buiID");
            initView();
            // Only show statuses 1 to 7 are handled; any other value leaves the status text
            // unchanged and shows no extra buttons. Status 1 shows the choice buttons only when
            // in_ispay is 0, and status 7 keeps the default text colour.
            switch (indent.getInShowStatus()) {
                // 未确认
                case 1:
                    statusView.setTextColor(getResources().getColor(R.color.orange));
                    statusView.setText(getResources().getString(R.string.mer_indent_wait));
                    if (indent.getIn_ispay() == 0) {// 未支付
                        choicesLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // 已经确认
                case 2:
                    statusView.setTextColor(getResources().getColor(R.color.sure_btn_bg_enable));
                    statusView.setText(getResources().getString(R.string.mer_indent_pass));
                    checkedChoicesLayout.setVisibility(View.VISIBLE);
                    break;
                // 用餐
                case 3:
                    statusView.setTextColor(getResources().getColor(R.color.m22bb5f));
                    statusView.setText(getResources().getString(R.string.mer_indent_eating));
                    findViewById(R.id.btn_indent_detail_checkout).setVisibility(View.VISIBLE);
                    break;
                // 已结算
                case 4:
                    statusView.setTextColor(getResources().getColor(R.color.m8c8c8c));
                    statusView.setText(getResources().getString(R.string.mer_indent_settled));
                    break;
                // 未到店
                case 5:
                    statusView.setTextColor(getResources().getColor(R.color.m8c8c8c));
                    statusView.setText(getResources().getString(R.string.mer_indent_no_come));
                    deleteButton.setVisibility(View.VISIBLE);
                    break;
                // 已经取消
                case 6:
                    statusView.setTextColor(getResources().getColor(R.color.orange));
                    statusView.setText(getResources().getString(R.string.mer_indent_is_cancel));
                    deleteButton.setVisibility(View.VISIBLE);
                    break;
                // 已经拒绝
                case 7:
                    statusView.setText(getResources().getString(R.string.mer_indent_is_refuse));
                    deleteButton.setVisibility(View.VISIBLE);
                    break;
            }
            // Reasons are fetched on every create whatever the status, so they can arrive before
            // the reject popup is first opened.
            requestRejectReasons();

        } else {
            this.finish();
        }
    }

}
