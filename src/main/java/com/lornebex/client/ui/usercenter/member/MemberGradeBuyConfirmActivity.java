/*
 * Pays for the membership grade passed in the "member_level" extra, showing its shop name and
 * price and a list of pay ways from onPayWaysLoaded. PayWayItemClickListener is attached to that
 * list, and parsePaymentList sends "member_level_payment" with the grade's ml number and a pay
 * code. The reply is handed to handlePayResponse, and onPayResult and onPayFailed then react by
 * pay method name.
 */
package com.lornebex.client.ui.usercenter.member;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BasePayActivity;
import com.lornebex.client.bean.MemberLevelBean;
import com.lornebex.client.bean.PayResultBean;
import com.lornebex.client.bean.PayWayBean;
import com.lornebex.client.ui.pay.PayWayAdapter;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MemberGradeBuyConfirmActivity extends BasePayActivity
{
    ArrayList<PayWayBean> payWays;
    private PayWayAdapter payWayAdapter;
    private MemberLevelBean memberLevel;
    ListView payWayListView;
    private TextView shopNameView;
    private TextView priceView;

    private void initViews()
    {
        shopNameView = (TextView)findViewById(R.id.tv_shop_name);
        priceView = (TextView)findViewById(R.id.pay_money);
        this.payWayListView = (ListView)findViewById(R.id.lv_pay_way);
        shopNameView.setText(memberLevel.getShopName());
        // The price is inserted as a string into the format resource, so it shows exactly as the
        // bean stores it.
        priceView.setText(String.format(
                getResources().getString(R.string.cash_coupons_money),
                memberLevel.getPrice()));
        // The adapter starts with payWays, which stays null until onPayWaysLoaded supplies a
        // non-empty list.
        payWayAdapter = new PayWayAdapter(this, payWays);
        payWayListView.setAdapter(payWayAdapter);
        payWayListView.setOnItemClickListener(new PayWayItemClickListener(this));
    }

    /**
     * The parameter named methonName is the pay code and is sent as "pay_code".
     */
    final void parsePaymentList(String methonName)
    {
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("ml_num", memberLevel.getMlNum());
        _params.put("pay_code", methonName);
        this.requestData("member_level_payment", _params);
    }

    @Override
    public void onPayResult(String payMethodName, PayResultBean payResult)
    {
        // Only these three method names count; for any other name the screen stays open and
        // nothing is shown. Success sets RESULT_OK before finish so the launching screen can
        // react.
        if (payMethodName.equals("alipay")
                || payMethodName.equals("weixin")
                || payMethodName.equals("unionpay")) {
            ToastUtil.showToast(this, R.string.pay_successd);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onPayFailed(String payMethodName, PayResultBean payResult)
    {
        // Alipay with a null result text matches neither branch and shows nothing; weixin and
        // unionpay always show the generic unfinished message.
        if (payMethodName.equals("alipay") && payResult.getsResult() != null) {
            ToastUtil.showToast(this, payResult.getsResult());
        }
        else if (payMethodName.equals("weixin")
                || payMethodName.equals("unionpay")) {
            ToastUtil.showToast(this, R.string.pay_unfinished);
        }
    }

    @Override
    public void onRetryRequests(Collection<String> names)
    {
        super.onRetryRequests(names);
        payWayListView.setEnabled(true);
    }

    @Override
    public void onPayWaysLoaded(ArrayList<PayWayBean> payWays)
    {
        // An empty list hides the pay-way list and keeps the previous payWays.
        if (payWays.size() > 0) {
            this.payWays = payWays;
            payWayAdapter.setPayWays(payWays);
            payWayListView.setVisibility(View.VISIBLE);
            payWayAdapter.notifyDataSetChanged();
        }
        else {
            payWayListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestFailed(String apiName, String jsonStr)
    {
        loadingHelper.hide();
        payWayListView.setEnabled(true);
        ToastUtil.showToast(this, jsonStr);
    }

    @Override
    public void onRequestSuccess(String apiName, String response)
    {
        // The base handler runs first for every api; only the payment reply is then handed to
        // handlePayResponse here.
        super.onRequestSuccess(apiName, response);
        if ("member_level_payment".equals(apiName)) {
            payWayListView.setEnabled(true);
            handlePayResponse(response, apiName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_confirm);
        this.setTitle(R.string.buy_member);
        // Without the extra, initViews is skipped, so the views and the adapter stay unset.
        if (getIntent() != null
                && getIntent().hasExtra("member_level")) {
            memberLevel = (MemberLevelBean)getIntent().getSerializableExtra(
                    "member_level");
            initViews();
        }
    }
}
