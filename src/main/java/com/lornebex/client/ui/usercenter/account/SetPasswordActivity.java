/*
 * Runs a two-step password flow for four cases: setting or recovering the login password, and
 * setting or recovering the wallet (settlement) password. onCreate reads the type extra and picks
 * three action names used in turn (send a code, verify the code, confirm the new password) plus
 * the code type sent with them. The first step collects phone and captcha. After a verify success,
 * onRequestSuccess hides the captcha row and shows the password row. onRequestFinished and
 * onRequestFailed re-enable whichever button the finished action disabled. A confirm success
 * stores the result in LoginInfoBean and returns it to the caller.
 */
package com.lornebex.client.ui.usercenter.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.util.HashUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.AlertDialogBuilder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    public final static int TYPE_SET_LOGIN_PASSWORD = 1;
    public final static int TYPE_FORGET_PASSWORD = 2;
    public final static int TYPE_SET_WALLET_PASSWORD = 3;
    public final static int TYPE_FIND_WALLET_PASSWORD = 4;

    /**
     * Action names are assigned per type in onCreate; the request callbacks tell replies apart by
     * comparing against them.
     */
    private String sendCaptchaAction;
    private String verifyCaptchaAction;
    private String confirmAction;
    /**
     * Sent as pc_type and edit_type. It is assigned for the set-login type and both wallet types,
     * and left null for TYPE_FORGET_PASSWORD.
     */
    private String codeType;

    private View captchaRow, passwordRow;
    private EditText phoneInput, captchaInput, newPwdInput, confirmPwdInput;
    Button sendCodeButton;
    private Button nextButton, commitButton;
    private TextView promptView, helpText;
    String serviceHotline;
    private PasswordCodeCountDown countdown;
    private String captchaCode;
    /**
     * Set from the field on the get-code and next taps; submitNewPassword sends this stored value
     * rather than rereading the field.
     */
    private String phone;
    /**
     * Phone passed in by the caller. When present it prefills the field, and in the two recovery
     * types it also locks it.
     */
    private String presetPhone;
    private int type;

    AlertDialogBuilder loadingDialog;

    /**
     * Requested only for TYPE_SET_LOGIN_PASSWORD; its reply sets serviceHotline, with a string
     * resource as fallback on parse error or request failure.
     */
    private void requestServiceHotline() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("a", "cs");
        requestData("global_setinfo", params, false);
    }

    private void submitNewPassword(String password, String confirmPassword) {
        commitButton.setEnabled(false);
        Map<String, String> params = new HashMap<String, String>();

        // bui_id is added for every type, not only the wallet ones that check it in requireLogin.
        params.put("bui_id", AppState.managedBuiId);
        params.put("pus_phone", phone);
        params.put("password", HashUtil.hash(password));
        params.put("confirm_password", HashUtil.hash(confirmPassword));
        params.put("edit_type", codeType);
        requestData(confirmAction, params);
    }

    private void initViews() {
        captchaRow = findViewById(R.id.ll_capthca);
        phoneInput = (EditText) findViewById(R.id.edt_phone);
        captchaInput = (EditText) findViewById(R.id.edt_captcha);
        sendCodeButton = (Button) findViewById(R.id.btn_getcaptcha);
        nextButton = (Button) findViewById(R.id.btn_next);
        helpText = (TextView) findViewById(R.id.get_help);
        //设置帮助文字中的客服电话链接
        String fill = getResources().getString(R.string.get_help);
        SpannableString spannableString = new SpannableString(fill);
        // The link and colour spans run from the marker text to the end of the string. The
        // resource must contain that text: indexOf would otherwise return -1, and setSpan rejects
        // a negative start.
        int firstPosition = fill.indexOf("客服电话");
        int lastPosition = fill.length();
        spannableString.setSpan(new CustomerServiceSpan(this), firstPosition, lastPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), firstPosition, lastPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the clickable span.
        helpText.setMovementMethod(LinkMovementMethod.getInstance());
        helpText.setText(spannableString);

        passwordRow = findViewById(R.id.ll_password);
        newPwdInput = (EditText) findViewById(R.id.edt_new_pwd);
        confirmPwdInput = (EditText) findViewById(R.id.edt_pwd_confirm);
        commitButton = (Button) findViewById(R.id.btn_commit);
        promptView = (TextView) findViewById(R.id.tv_pass_prompt);

        sendCodeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // One watcher serves the captcha and both password fields; the phone field is not watched.
        InputWatcher inputWatcher = new InputWatcher(this);
        captchaInput.addTextChangedListener(inputWatcher);
        newPwdInput.addTextChangedListener(inputWatcher);
        confirmPwdInput.addTextChangedListener(inputWatcher);
    }

    /**
     * Used by the wallet types; with no managed bui_id the screen is closed.
     */
    private void requireLogin() {
        if (TextUtils.isEmpty(AppState.managedBuiId)) {
            ToastUtil.show(this);
            finish();
        }
    }

    /**
     * Wallet passwords are numeric and capped at 6 characters, which together with the 6 to 16
     * length rule means exactly 6 digits.
     */
    private void applyPasswordInputStyle() {
        promptView.setText(R.string.wd_pwd_input_passwrod);
        newPwdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        confirmPwdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        newPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(6)};
        newPwdInput.setFilters(inputFilters);
        confirmPwdInput.setFilters(inputFilters);
    }


    final void updateButtonStates() {
        int phoneLength = phoneInput.getText().toString().trim().length();
        int captchaLength = captchaInput.getText().toString().trim().length();
        // Next needs a phone of 1 to 19 trimmed characters and a 6-character code. For example, an
        // 11-digit phone with a 5-character code keeps it disabled.
        if (phoneLength > 0 && phoneLength < 20 && captchaLength == 6) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }

        int newPwLength = newPwdInput.getText().toString().trim().length();
        int confirmPwLength = confirmPwdInput.getText().toString().trim().length();
        // Only lengths are compared here; matching contents is checked in onClick.
        if (newPwLength >= 6 && newPwLength <= 16 && newPwLength == confirmPwLength) {
            commitButton.setEnabled(true);
        } else {
            commitButton.setEnabled(false);
        }

    }

    private void requestCaptcha() {
        // Stays disabled until onRequestFinished or onRequestFailed sees sendCaptchaAction.
        sendCodeButton.setEnabled(false);
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("pc_type", codeType);
        requestParams.put("pus_phone", phone);
        requestData(sendCaptchaAction, requestParams);
    }

    @Override
    public void onRequestFinished(String action) {
        super.onRequestFinished(action);
        // Every action other than send and verify falls to the last branch, so the global_setinfo
        // reply also re-enables commit.
        if (action.equals(sendCaptchaAction)) {
            sendCodeButton.setEnabled(true);
        } else if (action.equals(verifyCaptchaAction)) {
            nextButton.setEnabled(true);
        } else {
            commitButton.setEnabled(true);
        }
    }


    @Override
    public void onRequestSuccess(String action, String message) {
        if (action.equals(sendCaptchaAction)) {
            try {
                // The countdown starts before the reply is parsed, so a malformed body still
                // starts it; only the message toast is skipped.
                countdown.start();
                JSONObject response = new JSONObject(message);
                JSONObject payload = response.getJSONObject(sendCaptchaAction);
                ToastUtil.show(SetPasswordActivity.this, payload.getString("msg"));
            } catch (JSONException e) {
                LogUtil.logError(getClass().getSimpleName(), e);
                e.printStackTrace();
            }
        } else if (action.equals(verifyCaptchaAction)) {
            // Moves to the second step: the captcha row is hidden and focus goes to the new
            // password.
            passwordRow.setVisibility(View.VISIBLE);
            captchaRow.setVisibility(View.GONE);
            newPwdInput.requestFocus();
        } else if (action.equals("global_setinfo")) {
            try {
                JSONObject response = new JSONObject(message);
                JSONObject info = response.optJSONObject("global_setinfo");
                // optString returns an empty string when cs is absent, and that empty value is
                // kept as the hotline.
                serviceHotline = info.optString("cs");
            } catch (JSONException e) {
                serviceHotline = getString(R.string.mydelivery_detail_complain_phone);
            }
        } else {
            // Any other success is the confirm action; the trimmed phone field and new password
            // are saved and handed back.
            ToastUtil.show(this, R.string.operation_succeed);
            String phone = phoneInput.getText().toString().trim();
            String pwd = newPwdInput.getText().toString().trim();
            //更换或者设置密码成功后，将手机号和登录密码返回给登录界面
            boolean isWalletPwd = type == TYPE_SET_WALLET_PASSWORD || type == TYPE_FIND_WALLET_PASSWORD;
            if (!isWalletPwd) {
                LoginInfoBean.getInstance(SetPasswordActivity.this).setPassword(pwd);
            }
            LoginInfoBean.getInstance(SetPasswordActivity.this).setMobile(phone);

            Intent intent = new Intent();
            if (!isWalletPwd) {
                intent.putExtra("password", pwd);
            }
            intent.putExtra("username", phone);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRetryRequests(Collection<String> collection) {

    }

    @Override
    public void onRequestFailed(String action, String message) {
        loadingHelper.dismiss();
        ToastUtil.show(SetPasswordActivity.this, message);
        // Send and verify failures re-enable their own button; the separate check below also
        // re-enables commit for every failure except global_setinfo.
        if (action.equals(sendCaptchaAction)) {
            sendCodeButton.setEnabled(true);
        } else if (action.equals(verifyCaptchaAction)) {
            nextButton.setEnabled(true);
        }
        if (action.equals("global_setinfo")) {
            // A failed hotline lookup falls back to the same string resource as a parse error.
            serviceHotline = getString(R.string.mydelivery_detail_complain_phone);
        } else {
            commitButton.setEnabled(true);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getcaptcha://获取验证码
                phone = phoneInput.getText().toString().trim();
                // Only emptiness is checked here; the 20-character limit applies only to enabling
                // the next button.
                if (phone.isEmpty()) {
                    ToastUtil.show(this, R.string.prompt_no_phonenum);
                } else {
                    requestCaptcha();
                }
                break;
            case R.id.btn_next:
                captchaCode = captchaInput.getText().toString().trim();
                phone = phoneInput.getText().toString().trim();
                if (phone.isEmpty()) {
                    ToastUtil.show(this, R.string.prompt_no_phonenum);
                } else if (captchaCode.isEmpty()) {
                    ToastUtil.show(this, R.string.pwd_input_telphone_code);
                } else {
                    // Disabled for the verify round trip; onRequestFinished or onRequestFailed
                    // re-enables it.
                    nextButton.setEnabled(false);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("pc_captcha", captchaCode);
                    params.put("pus_phone", phone);
                    params.put("pc_type", codeType);
                    requestData(verifyCaptchaAction, params);
                }
                break;
            case R.id.btn_commit:  //提交
                String pwd1 = newPwdInput.getText().toString().trim();
                String pwd2 = confirmPwdInput.getText().toString().trim();
                if (pwd1.isEmpty()) {
                    ToastUtil.show(this, R.string.prompt_newpwd_noinput);
                } else if (pwd2.isEmpty()) {
                    ToastUtil.show(this, R.string.prompt_pwd_nocomfirm);
                } else if (!pwd1.equals(pwd2)) {
                    ToastUtil.show(this, R.string.prompt_pwd_nothesame);
                } else {
                    // Wallet passwords must be exactly 6 characters, others 6 to 16. For example,
                    // 12345 fails both rules and shows the format prompt without a request.
                    if (type == TYPE_SET_WALLET_PASSWORD || type == TYPE_FIND_WALLET_PASSWORD) {
                        if (pwd2.length() == 6) {
                            submitNewPassword(pwd1, pwd2);
                        } else {
                            ToastUtil.show(this, R.string.prompt_pwd_wrongformat);
                        }
                    } else {
                        if (pwd1.length() < 6 || pwd1.length() > 16 ||
                                pwd2.length() < 6 || pwd2.length() > 16) {
                            ToastUtil.show(this, R.string.prompt_pwd_wrongformat);
                        } else {
                            submitNewPassword(pwd1, pwd2);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_pwd);
        initViews();
        // Started only when a send-code request succeeds.
        countdown = new PasswordCodeCountDown(this, 60000, 1000);

        type = getIntent().getIntExtra("type", -1);
        if (type == -1) {
            ToastUtil.show(this);
            finish();
        }

        presetPhone = getIntent().getStringExtra("phone");
        // With a preset phone the user starts at the code field; otherwise at the phone field.
        if(!TextUtils.isEmpty(presetPhone)) {
            phoneInput.setText(presetPhone);
            captchaInput.requestFocus();
        }else {
            phoneInput.requestFocus();
        }

        switch (type) {
            case TYPE_SET_LOGIN_PASSWORD:
                setTitle(R.string.pwd_input_passwrod_title);
                commitButton.setText(R.string.pwd_input_passwrod_success);
                sendCaptchaAction = "get_puser_captcha";
                verifyCaptchaAction = "puser_setpassword_captcha";
                confirmAction = "puser_setpassword_confirm";
                codeType = "2";
                requestServiceHotline();
                break;
            case TYPE_FORGET_PASSWORD:
                setTitle(R.string.find_pwd);
                commitButton.setText(R.string.change_pwd);
                sendCaptchaAction = "get_forget_captcha";
                verifyCaptchaAction = "puser_forget_captcha";
                confirmAction = "puser_forget_confirm";
                // When recovering with a known phone, the field is locked so the code goes to that
                // number.
                if(!TextUtils.isEmpty(presetPhone)){
                    phoneInput.setEnabled(false);
                }
                break;
            case TYPE_SET_WALLET_PASSWORD:
                requireLogin();
                setTitle(R.string.set_wd_pw);
                commitButton.setText(R.string.confirm_set_wd_pw);
                sendCaptchaAction = "get_puser_captcha";
                verifyCaptchaAction = "settlement_captcha";
                confirmAction = "settlement_setpassword";
                codeType = "5";
                applyPasswordInputStyle();

                break;
            case TYPE_FIND_WALLET_PASSWORD:
                requireLogin();
                setTitle(R.string.find_wd_pw);
                commitButton.setText(R.string.pwd_input_passwrod_success);
                sendCaptchaAction = "get_puser_captcha";
                verifyCaptchaAction = "settlement_captcha";
                confirmAction = "settlement_setpassword";
                codeType = "6";
                if(!TextUtils.isEmpty(presetPhone)){
                    phoneInput.setEnabled(false);
                }
                applyPasswordInputStyle();
                break;
        }
    }
}
