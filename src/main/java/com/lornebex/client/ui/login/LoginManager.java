/*
 * Sends registration and password login requests through RequestManager and receives the replies
 * on a Handler, whose LoginMessageCallback passes each Message to handleResponse. Results are
 * stored in the shared LoginInfoBean. dispatchLogin chooses regist or login from the cached
 * credentials and the device phone number. A successful reply passes through saveLoginInfo to
 * finishLogin, which may request bui_manage and then reports onLoginSuccess. The bui_manage reply
 * is kept in buiManageJson and saved by a BuiManageSaver on RequestManager's executor. setCallback
 * must run before replies arrive, because several paths call the callback without checking for
 * null.
 */
package com.lornebex.client.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lornebex.client.R;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.ThreeGenericity;
import com.lornebex.client.dbbean.BTokenBuibean;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.service.MsgServiceLauncher;
import com.lornebex.client.util.AppVersionUtil;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.HashUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    private final String tag = LoginManager.class.getSimpleName();
    /**
     * Bound to the Looper of the thread that builds the manager; every request gets this handler
     * as its reply target.
     */
    Handler handler;
    /**
     * Sent as the type request parameter. dispatchLogin sets it to "1" when the cached mobile
     * equals the device phone number, and to "0" otherwise.
     */
    String type = "0";
    /**
     * Written by handleResponse on the handler thread and read later by BuiManageSaver on the
     * executor.
     */
    JSONObject buiManageJson = null;
    private String username = "";
    private String password = "";
    private List<BTokenBuibean> bTokens = new ArrayList<BTokenBuibean>();
    private FinalDb database;
    private LoginListener callback;
    private Context context;
    private LoginInfoBean loginInfo;

    public LoginManager(Context context) {
        this(context, false);
    }

    public LoginManager(Context context, boolean useCache) {
        this.context = context;
        handler = new Handler(new LoginMessageCallback(this, context));
        loginInfo = LoginInfoBean.getInstance(context);
    }

    /**
     * Requests bui_manage only when a btoken is stored and findAll returns null or no
     * BTokenBuibean rows, so rows already stored are not fetched again. Both the success callback
     * and the message service start happen only when a callback is set.
     */
    private void finishLogin(Context context) {
        if (loginInfo.getBtoken() != null && !loginInfo.getBtoken()
                .equals("")) {
            database = FinalDb.create(context);
            bTokens = database.findAll(BTokenBuibean.class);
            if (bTokens == null || bTokens.size() <= 0) {
                RequestManager.getInstance(context).postParams("bui_manage", handler, null);
            }
        }
        if (callback != null) {
            LogUtil.logInfo(tag, context.getString(R.string.login_success_syntony));
            callback.onLoginSuccess();
            MsgServiceLauncher.startIfLoggedIn(context);
        }
    }

    /**
     * Ignores messages whose bundle lacks methodName or the status keys. State "1" is handled by
     * methodName. "-3" and every other state report onError, except for bui_manage, whose failures
     * are ignored.
     */
    void handleResponse(Context context, Message msg) {
        Bundle data = msg.getData();
        if (data != null) {
            if (data.containsKey("methodName") && data.containsKey("")
                    && data.containsKey("") && data.containsKey("")) {
                String state = data.getString("");
                String info = data.getString("");
                String result = data.getString("");
                String methodName = data.getString("methodName");
                if (state.equals("1")) { // 成功
                    if (methodName.equals("regist")) {
                        try {
                            LogUtil.logInfo(tag, context.getString(R.string.login_success));
                            JSONObject jObject = new JSONObject(result)
                                    .getJSONObject("regist");
                            // getJSONObject throws when the regist object is missing, so that case
                            // goes to the catch and reports operation_fail.
                            if (jObject == null || jObject.isNull("needpassword")) {
                                callback.onSuccess();
                            } else {
                                String needPassword = jObject.optString(
                                        "needpassword", "");
                                // A needpassword of "1" asks the screen for a password and
                                // returns. Any value other than an empty one, for example "0",
                                // saves the login info and clears the stored password.
                                if (needPassword.equals("")
                                        || needPassword.equals("1")) {
                                    if (needPassword.equals("1")) {
                                        // 需要设置密码
                                        callback.onPasswordNeeded(username);
                                        return;
                                    }
                                } else {// 不需要设置密码
                                    saveLoginInfo(context, info, jObject);
                                    loginInfo.deletePassword();
                                }
                            }
                            LogUtil.logInfo(tag,
                                    context.getString(R.string.login_syntony_has_or_no)
                                            + callback);
                        } catch (JSONException e) {
                            if (callback != null) {
                                callback.onError(context
                                        .getString(R.string.operation_fail));
                            }
                        }
                    } else if ("login".equals(methodName)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result)
                                    .getJSONObject("login");
                            saveLoginInfo(context, info, jsonObject);
                            // Stores the password last passed to loginWithPassword; this runs
                            // after saveLoginInfo, which reports its own errors through the
                            // callback.
                            loginInfo.setPassword(password);
                        } catch (JSONException e) {
                            LogUtil.logError(tag, e);
                            if (callback != null) {
                                callback.onError(info);
                            }
                        }
                    } else if ("bui_manage".equals(methodName)) {
                        try {
                            buiManageJson = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (buiManageJson != null
                                && buiManageJson.has("bui_manage")) {
                            // The saver parses and stores the entries off the handler thread.
                            RequestManager.executor.execute(new BuiManageSaver(this, context));
                        }
                    }
                } else if (!state.equals("-3")) {
                    if (state.equals("0") && "login".equals(methodName)) {
                        ToastUtil.show(context, info);
                        loginInfo.deletePassword();
                    }
                    if ("bui_manage".equals(methodName)) {

                    } else if (callback != null) {
                        callback.onError(info);
                        LogUtil.logInfo(tag, context.getString(R.string.login_error) + "state = "
                                + state);
                    }
                } else if (state.equals("-3")) {
                    if ("bui_manage".equals(methodName)) {

                    } else if (callback != null) {
                        // Passes an empty message, which LoginResultHandler replaces with the
                        // generic login_error text.
                        callback.onError("");
                        LogUtil.logInfo(tag, context.getString(R.string.login_error) + "state = "
                                + state);
                    }
                }
            }
        }
    }

    /**
     * Fields are checked in order: userid and the token field are required, key is optional, and
     * phone is required. If a required one is missing, it reports onError and finishLogin never
     * runs. If the userid does not decode to an int, it reports onError("") and returns before any
     * other field is set.
     */
    private void saveLoginInfo(Context context, String info, JSONObject jObject) {
        if (!jObject.isNull("userid")) {
            String userid = jObject.optString("userid", "");
            try {
                // Parsing and re-appending "" stores the plain decimal form; for example, a
                // decoded "0042" is stored as "42".
                int decode_userid = Integer.parseInt(HashUtil.crypt(userid, "",
                        0));
                loginInfo.setUserid(decode_userid + "");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError("");
                }
                return;
            }
            if (!jObject.isNull("key")) {
                String key = jObject.optString("key", "");
                loginInfo.setKey(key);
            }
            if (!jObject.isNull("")) {
                String token = jObject.optString("",
                        "");
                loginInfo.setToken(token);
                if (!jObject.isNull("phone")) {
                    String mobile = jObject.optString("phone",
                            "");
                    loginInfo.setMobile(mobile);
                    if (!jObject.isNull("")) {
                        String btoken = jObject.optString("", "");
                        loginInfo.setBtoken(btoken);
                    } else {
                        // Removes any earlier btoken, so finishLogin then skips the bui_manage
                        // request.
                        loginInfo.deleteBtoken();
                    }
                    finishLogin(context);
                } else {
                    if (callback != null) {
                        callback.onError(info);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onError(info);
                }
            }
        } else {
            if (callback != null) {
                callback.onError("");
            }
        }
    }


    /**
     * Resolves the input from local cache and return the corresponding login
     * mode.
     */
    public ThreeGenericity<LoginMode, String, String> resolveLoginMode() {
        // Example: with pass login enabled, USERNAME_AND_PWD is chosen even when the password is
        // empty. With only a mobile it is USERNAME, and with no mobile and no enabled pass login
        // it is NOCACHE.
        String mobile = loginInfo.getMobile();
        String pwd = loginInfo.getPassword();
        LoginMode mode;

        if (loginInfo.isEnablePassLogin()
                || (!TextUtils.isEmpty(mobile) && (!TextUtils.isEmpty(pwd)))) {
            mode = LoginMode.USERNAME_AND_PWD;
        } else if (!TextUtils.isEmpty(mobile)) {
            mode = LoginMode.USERNAME;
        } else {
            mode = LoginMode.NOCACHE;
        }
        return new ThreeGenericity<LoginMode, String, String>(mode, mobile, pwd);
    }

    public void setCallback(LoginListener callback) {
        this.callback = callback;
    }

    /**
     * Takes an enabled pass login, or a stored token with a non-empty mobile, as already logged in
     * and sends no request.
     */
    public void startLogin(String linkType) {
        LogUtil.logInfo("loginBean", loginInfo.toString());
        if (loginInfo.isEnablePassLogin()
                || (!TextUtils.isEmpty(loginInfo.getToken()) && loginInfo.getMobile().length() > 0)) {
            // already logged in
            finishLogin(context);
        } else {
            dispatchLogin(linkType);
        }
    }

    public void regist(String mobile, String linkType) {
        // Kept so that onPasswordNeeded can report which number needs a password.
        username = mobile;
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", mobile);
        map.put("type", type);
        map.put("linktype", linkType);
        map.put("mac", DeviceUtil.getMacAddress(context));
        map.put("version", AppVersionUtil.getVersionCode(context) + "");
        RequestManager.getInstance(context).requestGet("regist", handler, map);
    }

    public void loginWithPassword(String username, String password,
                                  String linkType) {
        // Kept so that a successful login reply can store it in LoginInfoBean.
        this.password = password;
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", username);
        map.put("password", password);
        map.put("linktype", linkType);
        map.put("type", type);
        map.put("mac", DeviceUtil.getMacAddress(context));
        map.put("version", AppVersionUtil.getVersionCode(context) + "");
        RequestManager.getInstance(context).postParams("login", handler, map);
    }

    /**
     * Dispatch login request to corresponding modes.
     *
     * @param linkType Link type
     */
    public void dispatchLogin(String linkType) {
        ThreeGenericity<LoginMode, String, String> cachedLogin = resolveLoginMode();
        String now_mobile = DeviceUtil.getPhoneNumber(context);

        // Example: cached mobile "5551234" and device number "5551234" send type "1"; an empty or
        // unreadable device number sends "0".
        if (now_mobile != null && now_mobile.length() > 0 && cachedLogin.two.equals(now_mobile)) {
            type = "1";
        } else {
            type = "0";
        }

        switch (cachedLogin.one) {
            case USERNAME:
                regist(cachedLogin.two, linkType);
                break;
            case USERNAME_AND_PWD:
                loginWithPassword(cachedLogin.two, cachedLogin.three, linkType);
                break;
            case NOCACHE:
                // With nothing cached, the device number is used for registration; if that is also
                // unavailable, onSuccess is reported and no request is made.
                if (now_mobile != null && now_mobile.length() > 0) {
                    username = now_mobile;
                    regist(now_mobile, linkType);
                } else {
                    callback.onSuccess();
                }
                break;
            default:
                break;
        }
    }

}
