/*
 * Lets the user replace the account's phone number in two server calls. Asking for a code sends
 * get_puser_captcha for the typed new number. A reply status of 1 starts the countdown; any other
 * outcome re-enables the code button. The confirm view is gated by onTextChanged. On click it
 * checks the typed old number against the one passed in the intent, then sends puser_update_phone.
 * On status 1 the new number is saved to LoginInfoBean and returned to the caller.
 */
package com.lornebex.client.ui.usercenter.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountChangePhoneActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private EditText oldPhoneInput;
    private EditText newPhoneInput;
    private EditText codeInput;
    Button authCodeButton;
    private TextView confirmView;
    /**
     * Overwritten by each code reply; only the value 1 counts as a code having been sent.
     */
    private String captchaStatus = "0";
    private String oldPhone;
    /**
     * Captured in requestCaptcha when a code is asked for, so handleUpdatePhoneResult stores and
     * returns this number, not any later text in the field.
     */
    private String newPhone;
    private PhoneCodeCountDown captchaCountdown;
    private LoginInfoBean loginInfo;

    /**
     * Expects the fields inside an object keyed puser_update_phone. A missing key or a non-JSON
     * body lands in the catch and shows the same failure toast as a status other than 1.
     */
    private void handleUpdatePhoneResult(String result) {
        try {
            JSONObject response = new JSONObject(result);
            JSONObject payload = response.getJSONObject("puser_update_phone");
            if (payload.getString("status").equals("1")) {
                loginInfo.setMobile(newPhone);

                // Setting the result before finish() hands the new number to the starting activity
                // under the phone extra.
                setResult(RESULT_OK, new Intent().putExtra("phone", newPhone));

                ToastUtil.show(AccountChangePhoneActivity.this, R.string.chang_phone_success);
                finish();
            } else {
                ToastUtil.show(AccountChangePhoneActivity.this, R.string.chang_phone_fail);
            }
        } catch (JSONException e) {
            ToastUtil.show(AccountChangePhoneActivity.this, R.string.chang_phone_fail);
            LogUtil.logError("AccountChangePhoneActivity", e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the trimmed old number, new number and code; the reply is routed through
     * onRequestSuccess to handleUpdatePhoneResult.
     */
    private void submitPhoneChange() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pus_phone", oldPhoneInput.getText().toString().trim());
        params.put("pus_new_phone", newPhoneInput.getText().toString().trim());
        params.put("pc_captcha", codeInput.getText().toString().trim());

        requestData("puser_update_phone", params, true);
    }

    /**
     * A missing msg makes getString throw, which re-enables the button via the catch. A missing
     * status does not throw, because optString yields an empty string, and that path also
     * re-enables the button.
     */
    private void handleCaptchaResult(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            JSONObject captchaObj = obj.getJSONObject("get_puser_captcha");
            captchaStatus = captchaObj.optString("status");
            ToastUtil.show(AccountChangePhoneActivity.this, captchaObj.getString("msg"));
            if (captchaStatus != null && captchaStatus.equals("1")) {
                // Only a confirmed send starts the countdown; this path does not re-enable the
                // button here.
                captchaCountdown.start();
            } else {
                authCodeButton.setEnabled(true);
            }
        } catch (JSONException e) {
            authCodeButton.setEnabled(true);
            LogUtil.logError("AccountChangePhoneActivity", e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_change_phone);
        setTitle(R.string.change_phone_title);

        // Views are set up only when the caller supplies the current number, which becomes the
        // reference for the confirm check.
        if (getIntent() != null && getIntent().hasExtra("phone")) {
            oldPhone = getIntent().getStringExtra("phone");
            setupViews();
        }
    }

    @Override
    public void onRequestSuccess(String action, String message) {
        if ("get_puser_captcha".equals(action)) {
            handleCaptchaResult(message);
        } else if ("puser_update_phone".equals(action)) {
            handleUpdatePhoneResult(message);
        }
    }

    private void requestCaptcha() {
        // An empty field stops here with a toast and no request; text of only spaces passes this
        // test but is trimmed before sending.
        if (newPhoneInput.getText() == null || newPhoneInput.getText().toString().equals("")) {
            ToastUtil.show(AccountChangePhoneActivity.this, R.string.get_code_fail);
        } else {
            // Disabled before the request so repeated taps do not send several codes;
            // handleCaptchaResult or onRequestFailed turns it back on.
            authCodeButton.setEnabled(false);
            newPhone = newPhoneInput.getText().toString().trim();
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("pc_type", "3");
            requestParams.put("pus_phone", newPhoneInput.getText().toString().trim());
            requestData("get_puser_captcha", requestParams);
        }
    }

    public void setupViews() {
        oldPhoneInput = (EditText) findViewById(R.id.et_old_phone);
        newPhoneInput = (EditText) findViewById(R.id.et_new_phone);
        codeInput = (EditText) findViewById(R.id.et_code);
        authCodeButton = (Button) findViewById(R.id.but_auth_code);

        confirmView = (TextView) findViewById(R.id.tv_title_right);
        confirmView.setOnClickListener(this);
        confirmView.setVisibility(View.VISIBLE);
        oldPhoneInput.addTextChangedListener(this);
        newPhoneInput.addTextChangedListener(this);
        codeInput.addTextChangedListener(this);

        //添加倒计时
        loginInfo = LoginInfoBean.getInstance(AccountChangePhoneActivity.this);
        captchaCountdown = new PhoneCodeCountDown(AccountChangePhoneActivity.this, 60000, 1000);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Confirm is enabled only when both phone fields hold non-blank text and the trimmed code
        // is exactly 6 characters. For example, 12345 followed by a space trims to 5 and keeps it
        // disabled.
        if (!oldPhoneInput.getText().toString().trim().equals("") && !newPhoneInput.getText().toString().trim().equals("") && !codeInput.getText().toString().equals("") && codeInput.getText().toString().trim().length() == 6) {
            confirmView.setEnabled(true);
        } else {
            confirmView.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onRequestFailed(String action, String message) {
        // Runs for either action, so a failed phone update also re-enables the code button.
        loadingHelper.dismiss();
        authCodeButton.setEnabled(true);
        ToastUtil.show(AccountChangePhoneActivity.this, message);
    }

    @Override
    public void onRetryRequests(Collection<String> collection) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_auth_code:
                requestCaptcha();
                break;
            case R.id.tv_title_right:
                // The typed old number, once trimmed, must equal the intent's number exactly;
                // otherwise a prompt is shown and nothing is sent.
                if (oldPhone != null && oldPhone.equals(oldPhoneInput.getText().toString().trim())) {
                    submitPhoneChange();
                } else {
                    ToastUtil.show(AccountChangePhoneActivity.this, R.string.prompt_current_error);
                }
        }
    }
}
