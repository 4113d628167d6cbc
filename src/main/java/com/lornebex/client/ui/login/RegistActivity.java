/*
 * Mobile-number entry screen that registers or logs in by number through LoginManager.regist, with
 * outcomes going to RegistCallbacks. The number is prefilled from the intent's phone extra or else
 * the cached mobile in LoginInfoBean. Otherwise it is requested with get_last_phone, whose reply
 * goes to RegistResponseHandler. The screen also shows a tappable user-agreement text and kills
 * the process on back. In dev-server mode it attaches a touch listener to the logo. Like
 * LoginActivity, every intent it starts also carries this activity's extras.
 */
package com.lornebex.client.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.LoadingOverlay;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.web.WebDisposeActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class RegistActivity extends BaseActivity {
    EditText mobileEdit;
    Button submitButton;
    private TextView agreementView, hintView;
    private Handler mobileHandler = new RegistResponseHandler(this);
    LoadingOverlay registHelper;
    private String presetPhone;
    private LoginManager loginManager;
    int serverSwitchTaps;

    private void initViews() {
        hideTitleBar();
        mobileEdit = (EditText) findViewById(R.id.edt_login_mobile_number);
        mobileEdit.addTextChangedListener(new RegistMobileWatcher(this));
        submitButton = (Button) findViewById(R.id.btn_login_login);
        hintView = (TextView) findViewById(R.id.tv_login_hint);
        submitButton.setEnabled(false);
        agreementView = (TextView) findViewById(R.id.tv_login_user_agreement);

        String noClickText = getResources().getString(R.string.click_to_agree);
        String clickableText = getResources().getString(R.string.user_agreement);
        SpannableString str = new SpannableString(noClickText + clickableText);
        // Example: a prefix of length 5 and agreement text of length 6 give 11 characters in all.
        // The click span then covers [6,10), while the colour span covers [5,11).
        int linkStart = noClickText.length() + 1;
        int linkEnd = str.length() - 1;
        str.setSpan(new RegistLinkSpan(this), linkStart,
                linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.tab_select)),
                noClickText.length(), str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the TextView would not reach the click span.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(str);
    }

    /**
     * Each source fills the field only while it is empty, and the first source that applies
     * returns. If neither applies, including when the field already has text, the server request
     * is still sent.
     */
    private void loadPhone() {
        loginManager = new LoginManager(this, true);
        loginManager.setCallback(new RegistCallbacks(this));
        String mobile = LoginInfoBean.getInstance(this).getMobile();
        if (!TextUtils.isEmpty(presetPhone) && TextUtils.isEmpty(mobileEdit.getText().toString())) {
            mobileEdit.setText(presetPhone);
            return;
        }
        if (!TextUtils.isEmpty(mobile) && TextUtils.isEmpty(mobileEdit.getText().toString())) {
            // 使用已保存的手机号
            mobileEdit.setText(mobile);
            return;
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("mac", DeviceUtil.getMacAddress(this));
        RequestManager.getInstance(this).requestGet("get_last_phone",
                mobileHandler, param);
    }

    /**
     * Uses the device number only when one is readable and the field is still empty, so it never
     * overwrites typed or preset text.
     */
    final void fillCachedPhone() {
        String phoneNo = DeviceUtil.getPhoneNumber(this);
        if (!TextUtils.isEmpty(phoneNo)
                && TextUtils.isEmpty(mobileEdit.getText().toString())) {
            mobileEdit.setText(phoneNo);
        }
    }

    /**
     * Locks the field and the button and hides the hint while the regist request is pending; the
     * result is reported through RegistCallbacks.
     */
    private void submitRegist() {
        String mobile = mobileEdit.getText().toString();
        submitButton.setEnabled(false);
        mobileEdit.setEnabled(false);
        hintView.setVisibility(View.INVISIBLE);
        loginManager.regist(mobile, "0");
    }

    @Override
    public void onRequestSuccess(String method, String msg) {

    }

    @Override
    public void onRetryRequests(Collection<String> collection) {

    }

    @Override
    public void onRequestFailed(String key, String value) {

    }

    @Override
    public void onBackPressed() {
        // Back kills the whole app process instead of finishing this activity.
        Process.killProcess(Process.myPid());
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_login:
                registHelper.show(false);
                submitRegist();
                break;
            case R.id.tv_login_user_agreement:
                startActivity(new Intent(this, WebDisposeActivity.class).putExtra("url", ServerConfig.getServerUrl() + "?T=ANDROID&A=html_user_agreement&V=24"));
                break;
            default:
                // A click on any other view only hides the soft keyboard for the mobile field.
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(mobileEdit.getWindowToken(), 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        if (getIntent().hasExtra("source")) {
            ToastUtil.show(this, R.string.account_msg_change);
        }
        if(getIntent()!=null){
            presetPhone = getIntent().getStringExtra("phone");
        }
        initViews();
        loadPhone();
        registHelper = new LoadingOverlay(this);
        // The touch listener is attached only when ServerConfig.useDevServer is set.
        if (ServerConfig.useDevServer) {
            findViewById(R.id.login_icon).setOnTouchListener(new ServerSwitchTouchListener(this));
        }
    }

    /**
     * As in LoginActivity: this activity's launching extras are copied first, and the new intent's
     * own extras then take precedence on key clashes.
     */
    @Override
    public void startActivity(Intent intent) {
        Bundle extras = intent.getExtras();
        intent.putExtras(getIntent());
        if (extras != null) {
            intent.putExtras(extras);
        }
        super.startActivity(intent);
    }

}
