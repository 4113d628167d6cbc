/*
 * Password login screen. It fills the mobile field from the launching intent and enables submit
 * only when both validity flags are true. It sends the login through a LoginManager whose results
 * come back to LoginResultHandler. Submitting disables the inputs and posts a 60-second timeout
 * message, and either an error callback or that message turns them back on. A reset-password flow
 * returns through onActivityResult and logs in with the new credentials. Every activity started
 * from here also receives this activity's intent extras.
 */
package com.lornebex.client.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.ui.usercenter.account.SetPasswordActivity;
import com.lornebex.client.util.HashUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.Collection;

public class LoginActivity extends BaseActivity
        implements Handler.Callback {
    private EditText mobileEdit;
    private EditText pwdEdit;
    ImageButton clearPwdButton;
    Button loginButton;
    TextView forgetPwdView;
    /**
     * PasswordWatcher writes pwdValid, and updateLoginButton enables submit only when both flags
     * are true.
     */
    boolean usernameValid, pwdValid;
    private final int requestCode = 18;
    /**
     * Must equal the case value in LoginTimeoutCallback; if the two differ, the delayed message no
     * longer re-enables the form.
     */
    private final int timeoutMessage = 0x123;
    private LoginManager loginManager;
    private Handler timeoutHandler;

    /**
     * Toggles only the password field and its clear button; the mobile field is left as it is.
     */
    void setInputsEnabled(boolean flag) {
        pwdEdit.setEnabled(flag);
        clearPwdButton.setEnabled(flag);
    }

    private void initViews() {
        setContentView(R.layout.login_main);

        setTitle(R.string.login);
        mobileEdit = (EditText) findViewById(R.id.et_login_mobile);
        pwdEdit = (EditText) findViewById(R.id.et_login_pwd);
        clearPwdButton = (ImageButton) findViewById(R.id.ibtn_login_clearpwd);
        forgetPwdView = (TextView) findViewById(R.id.tv_login_forget_pwd);
        leftButton.setOnClickListener(new LoginToRegistListener(this));
        loginButton = (Button) findViewById(R.id.btn_login_submit);

        addTextWatchers();

        LoginInfoBean.getInstance(this);
        loginManager = new LoginManager(this, true);
        // LoginResultHandler receives the manager's outcome callbacks and updates this activity's
        // views.
        loginManager.setCallback(new LoginResultHandler(this));
        mobileEdit.setText(getMobileFromIntent());
        pwdEdit.requestFocus();
    }

    private void doLogin(String mobile, String password) {
        loadingHelper.setUseDialog(true);
        loadingHelper.show(false);
        // The manager keeps this encoded value and stores it in LoginInfoBean after a successful
        // login reply.
        loginManager.loginWithPassword(mobile, HashUtil.encode(password), "0");
    }

    private void addTextWatchers() {
        mobileEdit.addTextChangedListener(new LoginMobileWatcher(this));
        pwdEdit.addTextChangedListener(new PasswordWatcher(this));
    }

    /**
     * Returns an empty string when the intent has no mobile extra, so the field starts blank.
     */
    private String getMobileFromIntent() {
        Intent in = getIntent();
        if (in.hasExtra("mobile")) {
            return in.getStringExtra("mobile");
        } else {
            return "";
        }
    }

    final void updateLoginButton() {
        if (usernameValid && pwdValid) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    public void onRequestSuccess(String method, String msg) {

    }

    @Override
    public void onRetryRequests(Collection<String> collection) {

    }

    public void clearPwd(View view) {
        pwdEdit.setText("");
    }

    @Override
    public void onRequestFailed(String key, String value) {

    }

    public void forgetPwd(View view) {
        String mobile = mobileEdit.getText().toString().trim();
        if (mobile.isEmpty()) {
            ToastUtil.show(this, R.string.prompt_no_phonenum);
        }

        // 重设密码
        Intent intent = new Intent(this, SetPasswordActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("phone", mobile);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only handles a result from the reset flow started in forgetPwd, and only when that flow
        // returned RESULT_OK.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            String newPwd = data.getStringExtra("password");
            String newMobile = data.getStringExtra("username");
            // Auto-login needs a password longer than six characters and a non-empty username; for
            // example, a seven-character password logs in and a six-character one does nothing.
            if (newPwd != null && newPwd.length() > 6 && newMobile != null && newMobile.length() > 0) {
                mobileEdit.setText(newMobile);
                doLogin(newMobile, newPwd);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens RegistActivity and finishes this screen, instead of returning to the previous
        // entry on the back stack.
        startActivity(new Intent(this, RegistActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("")) {
            ToastUtil.show(this, R.string.has_pwd_relogin);
        }
        initViews();
        timeoutHandler = new Handler(new LoginTimeoutCallback(this));
    }

    /**
     * The button and inputs are disabled before sending, so further taps cannot send a second
     * request. The message sent at the end re-enables them after 60000 ms.
     */
    public void sendLoginRequest(View view) {
        loginButton.setEnabled(false);
        forgetPwdView.setEnabled(false);
        setInputsEnabled(false);
        doLogin(mobileEdit.getText().toString(), pwdEdit.getText().toString());
        timeoutHandler.sendEmptyMessageDelayed(timeoutMessage, 60000);
        return;
    }

    @Override
    public void startActivity(Intent intent) {
        Bundle extras = intent.getExtras();
        // Copies this activity's launching extras first and then puts back the new intent's own
        // extras, so on a key clash the caller's value wins.
        intent.putExtras(getIntent());
        if (extras != null) {
            intent.putExtras(extras);
        }
        super.startActivity(intent);
    }
}
