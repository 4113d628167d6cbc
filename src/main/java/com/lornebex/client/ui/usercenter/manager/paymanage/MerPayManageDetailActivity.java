/*
 * Shows the details of one pay record: onCreate reads the record number from the launching
 * intent's extras, initPdListData requests "perpay_buser_info" with it, and onRequestSuccess hands
 * the reply to handlePdList, which parses the "perpay_buser_info" object into a MerPayDetailsBean
 * and fills the text views through setView. A parsed reply also sets RESULT_OK, which the calling
 * list uses to reload. initViews must run before any reply arrives, since setView writes to the
 * fields it assigns.
 */
package com.lornebex.client.ui.usercenter.manager.paymanage;

import android.os.Bundle;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.MerPayDetailsBean;
import com.lornebex.client.bean.MerPayManageBean;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MerPayManageDetailActivity extends BaseActivity {
    private TextView tv_time;
    private TextView tv_state;
    private TextView tv_user_name;
    private TextView tv_phone;
    private TextView tv_money_form;
    private TextView tv_money;
    private TextView tv_remark;
    private String pp_num;

    /**
     * 设置页面
     */
    private void setView(MerPayDetailsBean bean) {
        tv_user_name.setText(bean.getPus_rname());
        tv_phone.setText(bean.getPus_phone());
        tv_time.setText(bean.getPp_first_time());

        // Only 0 shows the unconfirmed text; any other value, such as 1 or 2, shows the confirmed
        // text.
        tv_state.setText(((0 == bean.getPp_confirm()) ? "未确认" : "已确认"));
        // The amount arrives as a string and is reformatted to two decimals, so "12.5" shows as
        // "12.50".
        tv_money.setText(String.format("%.2f", Float.valueOf(bean.getPc_fac_money())));
        tv_remark.setText(bean.getPp_reason());
        tv_money_form.setText(bean.getPp_pay_form());
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        setTitle(getResources().getString(R.string.pay_detail));
        tv_time = (TextView) findViewById(R.id.tv_recdetails_time);
        tv_state = (TextView) findViewById(R.id.tv_recdetails_state);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_user_name = (TextView) findViewById(R.id.tv_username);
        tv_phone = (TextView) findViewById(R.id.tv_mobile);
        tv_money_form = (TextView) findViewById(R.id.tv_form);
    }

    /**
     * 处理账期详情
     */
    private void handlePdList(String reply) {
        try {
            JSONObject jRoot = new JSONObject(reply);
            // Without this key nothing is shown and no result is set, so the calling list keeps
            // what it had.
            if (jRoot.has("perpay_buser_info")) {
                MerPayDetailsBean bean = JsonUtil.fromJson(
                        jRoot.getString("perpay_buser_info"),
                        MerPayDetailsBean.class);
                setView(bean);
                // Set only after the views are filled; a malformed reply reaches the catch first
                // and leaves the result unset.
                setResult(RESULT_OK);
            }
        } catch (JSONException e) {
            ToastUtil.show(this, R.string.data_error);
        }
    }

    /**
     * 请求账期详情数据
     */
    private void initPdListData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(MerPayManageBean.PP_NUM, pp_num);
        requestData("perpay_buser_info", params);
    }

    @Override
    public void onRequestSuccess(String api, String reply) {
        if (api.equals("perpay_buser_info")) {
            handlePdList(reply);
        }
    }

    @Override
    public void onRetryRequests(Collection<String> apis) {

    }

    @Override
    public void onRequestFailed(String api, String reply) {
        loadingHelper.showReload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_details);
        initViews();

        // Without extras no request can be built, so a toast is shown and the screen closes at
        // once.
        if (getIntent() != null && getIntent().getExtras() != null) {
            pp_num = getIntent().getExtras().getString(
                    MerPayManageBean.PP_NUM);
            initPdListData();
        } else {
            ToastUtil.show(this);
            finish();
        }
    }
}
