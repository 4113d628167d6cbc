/*
 * Base for screens that nest their layout inside a shared frame with a title bar, send network
 * requests through a NetworkRequestHandler, and follow the app's location and login-state
 * lifecycle. onCreate installs the frame, builds the loading overlay and request handler, and
 * registers with NotLoginStateReceiver. setContentView then fills the body and wires the title
 * bar, so the title and left-button methods work only after it. Handler messages come back through
 * handleMessage to the request handler, and location runs while the app is in the foreground.
 */
package com.lornebex.client.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.broadcasts.NotLoginStateReceiver;
import com.lornebex.client.net.NetworkRequestHandler;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.ui.wifi.WifiManagerActivity;
import com.lornebex.client.util.AppVersionUtil;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.LocationHelper;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.LoadingOverlay;
import com.lornebex.client.util.LoginStateUtils;
import com.lornebex.client.web.WebDisposeActivity;

import java.util.Map;

/**
 * 基类
 * <br>
 * 功能列表：
 * <br>
 * 1、titlebar处理扩展
 * <br>
 * 2、网络请求
 */
public abstract class BaseActivity extends TrackedActivity implements Handler.Callback, DataCallback {

    /**
     * Name of the runtime subclass, used as the log tag.
     */
    public final String tag = getClass().getSimpleName();

    public Context context;

    public ImageButton leftButton;

    protected TextView titleView;

    /**
     * 网络请求管理对象
     */
    public NetworkRequestHandler requestManager;

    public Handler handler;

    public LoadingOverlay loadingHelper;

    /**
     * Created in the constructor so that the handler, tied to the constructing thread's looper and
     * calling back handleMessage, is ready before onCreate passes it to the request handler.
     */
    public BaseActivity() {
        handler = new Handler(this);
    }

    /**
     * 初始化titlebar
     */
    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.tv_title_title);
        leftButton = (ImageButton) findViewById(R.id.ibtn_title_left);
        // A default left-button listener is installed each time content is set, replacing any
        // listener set earlier with setLeftClickListener.
        leftButton.setOnClickListener(new ActivityFinishListener(this));
    }


    /**
     * 隐藏titlebar
     */
    public void hideTitleBar() {
        findViewById(R.id.titlebar).setVisibility(View.GONE);
    }

    /**
     * 设置左侧点击事件
     *
     * @param l
     */
    protected void setLeftClickListener(View.OnClickListener l) {
        // leftButton is null until setContentView has run initTitleBar, and a later setContentView
        // call replaces this listener.
        leftButton.setOnClickListener(l);
    }

    /**
     * 数据请求完成回调
     */
    public void onRequestFinished(String methodName) {
        loadingHelper.showNoConnection();
    }

    /**
     * 请求接口数据
     *
     * @param methodName 请求标识
     * @param mParams    请求参数
     */
    public void requestData(String methodName, Map<String, String> mParams) {
        // Defaults isShowPop to true and, through the next overload, isShowMsg to false.
        requestData(methodName, mParams, true);
    }

    /**
     * 请求接口数据
     *
     * @param methodName 请求标识
     * @param mParams    请求参数
     * @param isShowPop  是否显示提示框
     */
    public void requestData(String methodName, Map<String, String> mParams,
                            boolean isShowPop) {

        requestData(methodName, mParams, isShowPop, false);
    }

    /**
     * 请求接口数据
     *
     * @param methodName 请求标识
     * @param mParams    请求参数
     * @param isShowPop  是否显示提示框
     * @param isShowMsg  是否显示提示信息
     */
    public void requestData(String methodName, Map<String, String> mParams,
                            boolean isShowPop, boolean isShowMsg) {
        requestManager.sendRequest(methodName, mParams, isShowPop, isShowMsg);
    }


    /**
     * 加载筛选按钮
     *
     * @param listener
     * @return
     */
    protected ImageView showFilterButton(View.OnClickListener listener) {
        ImageView imgbtn = (ImageView) findViewById(R.id.img_filter);
        // The listener goes on the title text, not on the returned image, which is only made
        // visible.
        titleView.setOnClickListener(listener);
        imgbtn.setVisibility(View.VISIBLE);
        return imgbtn;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return requestManager.handleMessage(msg);
    }

    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();
        // Calls the superclass version directly so that act_box becomes the window content; the
        // overrides below then only ever add views into its body frame.
        super.setContentView(R.layout.act_box);

        context = this;

        loadingHelper = new LoadingOverlay(this);
        // The overlay is created before the request handler, which takes it as an argument.
        loadingHelper.setContentView(findViewById(R.id.loading));

        requestManager = new NetworkRequestHandler(this,
                RequestManager.getInstance(this), handler, loadingHelper);

        NotLoginStateReceiver.addActivity(this);
    }

    /**
     * 销毁
     */
    @SuppressWarnings("deprecation")
    protected void onDestroy() {
        // Unregisters requests and the login-state entry before the superclass tears the activity
        // down.
        requestManager.unregister();
        NotLoginStateReceiver.removeActivity(this);
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String action = intent.getStringExtra("custom_action");
        // custom_action "wifi" opens WifiManagerActivity, "net" opens WebDisposeActivity with all
        // incoming extras copied, and any other value or none does nothing.
        if (action != null && action.equals("wifi")) {
            Intent actionIntent = new Intent(this, WifiManagerActivity.class);
            startActivity(actionIntent);
        } else if (action != null && action.equals("net")) {
            Intent actionIntent = new Intent(this, WebDisposeActivity.class);
            if (intent.getExtras() != null)
                actionIntent.putExtras(intent.getExtras());
            startActivity(actionIntent);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LoginStateUtils.restoreLoginState(this, savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
        MyApplication.inBackground = false;

        // Starts location only when no location has been received and none is in progress, so
        // repeated resumes do not start it twice.
        if (!MyApplication.locationReceived) {
            if (!LocationHelper.getInstance().isLocating()) {
                LogUtil.logVerbose(tag, tag + " 启动定位");
                ((MyApplication) getApplication()).startLocation();
            }
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LoginStateUtils.saveLoginState(this, outState);
    }


    protected void onStop() {
        super.onStop();
        // Once the app leaves the foreground, the received flag is cleared so the next onResume
        // restarts location, and the image memory cache is dropped.
        if (!AppVersionUtil.isAppOnForeground(this)) {
            MyApplication.locationReceived = false;
            ((MyApplication) getApplication()).stopLocation();
            ImageUtil.clearMemoryCache();
        }
    }

    @Override
    public void setContentView(int layoutResID) {

        FrameLayout body = ((FrameLayout) findViewById(R.id.body));

        LayoutInflater li = LayoutInflater.from(this);
        // Inflated with attachToRoot true into the body frame, so calling this twice stacks both
        // layouts.
        li.inflate(layoutResID, body, true);

        initTitleBar();
    }

    @Override
    public void setContentView(View view) {
        FrameLayout body = ((FrameLayout) findViewById(R.id.body));
        body.addView(view);
        initTitleBar();
    }


    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);

        // TrackedActivity.setTitle only stores the analytics page name, so this call sets both
        // that name and the custom title view, which must already exist.
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        titleView.setText(title);
    }
}
