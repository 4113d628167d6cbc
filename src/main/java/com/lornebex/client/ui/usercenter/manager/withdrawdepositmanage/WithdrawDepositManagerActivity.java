/*
 * Shows the withdrawal summary for the managed business and routes to the password, bank card,
 * detail and withdraw screens. onCreate binds the views, reads buiId and sends one get_bui_tip
 * request. applyTip then fills in the amounts and sets the hasBank, isSetPwd and wstMoney state
 * that onClick uses to decide where the withdraw button leads. Screens opened for a result ask for
 * the summary again when they return RESULT_OK, so the flags and amounts catch up with what the
 * user just did.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.usercenter.account.SetPasswordActivity;
import com.lornebex.client.util.LogUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WithdrawDepositManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The four request codes only tell returns apart; onActivityResult treats them all the same
     * way.
     */
    private static final int REQUEST_ADD_BANK_CARD = 99;

    private static final int REQUEST_BANK_CARD_LIST  = 100;
    private static final int REQUEST_WITHDRAW        = 101;
    private static final int REQUEST_SET_PASSWORD    = 102;

    private String           buiId;
    /**
     * Summary amounts from the last tip reply; they stay at 0 until one is applied and are passed
     * on as text to the detail screens.
     */
    private double           incomeTotal;
    private double           wstTotal;
    private double           wstMoney;
    private double           accountTotal;
    /**
     * Both flags are true only when the reply's value is the string "1"; a missing value counts as
     * "0".
     */
    private boolean          hasBank;
    private boolean          isSetPwd;

    private TextView         timeTv;
    private TextView         balanceTv;
    private TextView         canWithdrawTv;
    private TextView         incomeTv;
    private TextView         addMoneyTv;

    private Button           withdrawBtn;

    private String           tipKey        = "get_bui_tip";

    /**
     * loadImmediately is forwarded unchanged to requestData, together with parameters built from
     * the current buiId.
     */
    private void requestTip(final boolean loadImmediately) {
        requestData(tipKey, buildTipParams(), loadImmediately, true);
    }

    private void initViews() {
        setTitle(R.string.withdraw_deposit_manager);
        balanceTv = (TextView) findViewById(R.id.balance_tv);
        incomeTv = (TextView) findViewById(R.id.tv_income_money);
        addMoneyTv = (TextView) findViewById(R.id.tv_add_money);
        canWithdrawTv = (TextView) findViewById(R.id.tv_can);
        timeTv = (TextView) findViewById(R.id.tv_time);
        withdrawBtn = (Button) findViewById(R.id.btn_balcance);
        findViewById(R.id.rl_acount_money).setOnClickListener(this);
        findViewById(R.id.btn_balcance).setOnClickListener(this);
        findViewById(R.id.rl_income).setOnClickListener(this);
        findViewById(R.id.rl_add_up).setOnClickListener(this);
        // Read once when the views are bound, so later changes to AppState.managedBuiId are not
        // seen by this screen.
        buiId=AppState.managedBuiId;
    }

    private void applyTip(String tipData) {
        try {
            JSONObject jsonObject = new JSONObject(tipData);
            if (jsonObject.has(tipKey)) {
                jsonObject = jsonObject.getJSONObject(tipKey);
                hasBank = jsonObject.optString("bui_isbank", "0").equals("1");
                isSetPwd = jsonObject.optString("bui_iswithdraw", "0").equals("1");
                LogUtil.logDebug("test", "hasbank" + hasBank + "-isSetPwd" + isSetPwd);
                // Missing amounts default to 0, which leaves the withdraw button disabled.
                incomeTotal = jsonObject.optDouble("income_total", 0d);
                wstTotal = jsonObject.optDouble("wst_total", 0d);
                wstMoney = jsonObject.optDouble("wst_money", 0d);
                accountTotal = jsonObject.optDouble("account_total", 0d);
                // With both dates missing, the label shows just "-".
                timeTv.setText(jsonObject.optString("wst_begin", "") + "-" + jsonObject.optString("wst_end", ""));
                // String.format uses the default locale, so 12.5 shows as 12.50 with that locale's
                // decimal mark.
                balanceTv.setText(String.format("%.2f", accountTotal));
                incomeTv.setText(getResources().getString(R.string.wd_income_money, incomeTotal));
                addMoneyTv.setText(getResources().getString(R.string.wd_add_money, wstTotal));
                canWithdrawTv.setText(getResources().getString(R.string.cny_sum, wstMoney));
                if (hasBank){
                    findViewById(R.id.has_bankcard_tv).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.has_bankcard_tv).setVisibility(View.VISIBLE);
                }
                if (isSetPwd){
                    findViewById(R.id.is_set_pwd_tv).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.is_set_pwd_tv).setVisibility(View.VISIBLE);
                }
                // Withdrawing needs a positive withdrawable amount; 0 or a negative value disables
                // the button.
                if (wstMoney>0){
                    withdrawBtn.setEnabled(true);
                }else{
                    withdrawBtn.setEnabled(false);
                }
            }
        } catch (Exception e) {
            // Any failure, including malformed JSON, is only printed, and the views keep what they
            // showed before, possibly partly updated.
            e.printStackTrace();
        }
    }

    private Map<String, String> buildTipParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bui_id", buiId);
        return params;
    }

    /**
     * The second argument is the response body, passed on to applyTip; replies for other keys are
     * ignored.
     */
    @Override
    public void onRequestSuccess(String tag, String errorMsg) {
        if (tag.equals(tipKey)) {
            applyTip(errorMsg);
        }
    }

    /**
     * Every retry re-sends only the tip request, whatever keys are in the collection.
     */
    @Override
    public void onRetryRequests(Collection<String> dataSet) {
        requestTip(true);
    }

    /**
     * Failures are ignored, so the screen keeps its last values.
     */
    @Override
    public void onRequestFailed(String tag, String dataSet) {
        
    }
    
    @Override
    protected void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out, do not refresh the summary.
        if (resultCode==Activity.RESULT_OK){
            switch (requestCode) {
            case REQUEST_ADD_BANK_CARD:
            case REQUEST_BANK_CARD_LIST:
            case REQUEST_WITHDRAW:
            case REQUEST_SET_PASSWORD:
                requestTip(true);
                break;

            default:
                break;
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // This case uses startActivity, so returning from either screen does not refresh the
        // summary.
        case R.id.ll_withdraw_deposit_pwd:
            if (isSetPwd){
                startActivity(new Intent(this, WDPasswordManagerActivity.class));
            }else{
                Intent intent = new Intent(this, SetPasswordActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("phone", LoginInfoBean.getInstance(this).getMobile());
                startActivity(intent);
                Toast.makeText(this, getString(R.string.setting_pwd), Toast.LENGTH_LONG).show();
            }
                        
            break;
        case R.id.rl_acount_money:
            startActivity(new Intent(this, InComeExpensesFragmentActivity.class));
            break;
        case R.id.rl_income:
            Intent intent=new Intent(this, WDCountDetailActivity.class);
            intent.putExtra("type", WDCountDetailActivity.TYPE_INCOME);
            // Concatenation gives Java's double text, so 100 becomes "100.0" and 12.5 becomes
            // "12.5".
            intent.putExtra("money", ""+incomeTotal);
            intent.putExtra("bui_id", buiId);
            startActivity(intent);
            break;
        case R.id.rl_add_up:
            Intent i=new Intent(this, WDCountActivity.class);
            i.putExtra("money", ""+wstTotal);
            i.putExtra("bui_id", buiId);
            startActivity(i);
            break;
        case R.id.ll_my_bank_card:
            Intent myBankCardsIntent = new Intent(this, MyBankCardsActivity.class);
            myBankCardsIntent.putExtra("bui_id", buiId);
            startActivityForResult(myBankCardsIntent, REQUEST_BANK_CARD_LIST);
            break;
        case R.id.btn_balcance:
            // Checks run in order: no password leads to setting one, then no bank card leads to
            // adding one, and only with both does the withdraw screen open with wstMoney as its
            // balance text.
            if (isSetPwd){
                if (hasBank){
                    Intent withdrawDepositIntent=new Intent(this, WithdrawDepositActivity.class);
                    withdrawDepositIntent.putExtra("bui_id", buiId);
                    withdrawDepositIntent.putExtra("balance", wstMoney+"");
                    startActivityForResult(withdrawDepositIntent, REQUEST_WITHDRAW);
                }else {
                    Intent addBankCardIntent = new Intent(this, AddBankCardActivity.class);
                    addBankCardIntent.putExtra("bui_id", buiId);
                    startActivityForResult(addBankCardIntent, REQUEST_ADD_BANK_CARD);
                    Toast.makeText(this, getString(R.string.setting_bank), Toast.LENGTH_LONG).show();
                }
            }else{
                Intent setPwdIntent=new Intent(this, SetPasswordActivity.class);
                setPwdIntent.putExtra("type", 3);
                setPwdIntent.putExtra("phone", LoginInfoBean.getInstance(this).getMobile());
                startActivityForResult(setPwdIntent, REQUEST_SET_PASSWORD);
                Toast.makeText(this, getString(R.string.setting_pwd), Toast.LENGTH_LONG).show();
            }
            
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_deposit_layout);
        // initViews must run first because it sets buiId, which buildTipParams reads for the
        // request.
        initViews();
        requestTip(true);
    }
}
