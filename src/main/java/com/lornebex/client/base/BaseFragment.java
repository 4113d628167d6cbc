/*
 * Base fragment that places subclass content inside a shared act_box shell with an optional title
 * bar and a loading overlay, and sends server requests through RequestManager. onCreateView
 * inflates the shell, onActivityCreated builds the overlay and the NetworkRequestHandler, and
 * subclasses then call setBodyLayout to add their own layout. Request replies are posted to
 * handler, and handleMessage passes them on to the NetworkRequestHandler. When the fragment stops
 * while the app is not in the foreground, location is stopped and the image memory cache is
 * cleared.
 */
package com.lornebex.client.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.broadcasts.NotLoginStateReceiver;
import com.lornebex.client.net.NetworkRequestHandler;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.AppVersionUtil;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.LoadingOverlay;

import java.util.Map;

public abstract class BaseFragment extends TrackedFragment implements Handler.Callback, DataCallback {

    /**
     * Requests pass this handler to RequestManager; its messages come back through handleMessage
     * to requestManager.
     */
    protected Handler handler = new Handler(this);
    public Activity activity;
    private View contentView;
    public LoadingOverlay progress;
    protected NetworkRequestHandler requestManager;

    protected TextView titleView;
    protected ImageButton leftButton;

    /**
     * Searches the act_box shell inflated in onCreateView, so it works only after onCreateView has
     * run.
     */
    public View findView(int id) {
        return contentView.findViewById(id);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return requestManager.handleMessage(msg);
    }

    private void initTitleBar() {
        titleView = (TextView) findView(R.id.tv_title_title);

        leftButton = (ImageButton) findView(R.id.ibtn_title_left);
        if (leftButton != null) {
            leftButton.setOnClickListener(new FragmentFinishListener(this));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // progress and requestManager are built here, not in onCreate, because they need both
        // activity (set in onCreate) and contentView (set in onCreateView).
        System.gc();
        progress = new LoadingOverlay(activity, contentView);
        progress.setContentView(findView(R.id.loading));
        requestManager = new NetworkRequestHandler(this, RequestManager.getInstance(activity),
                handler, progress);
        // Paired with removeActivity in onDestroy using the same activity reference.
        NotLoginStateReceiver.addActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.act_box, null);
        return contentView;
    }

    @Override
    public void onDestroy() {
        requestManager.unregister();
        NotLoginStateReceiver.removeActivity(activity);
        super.onDestroy();
        System.gc();
    }

    /**
     * Every finished-request callback switches the overlay to its no-connection view, whatever the
     * hint says.
     */
    @Override
    public void onRequestFinished(String hint) {
        progress.showNoConnection();
    }

    protected void request(String method, Map<String, String> map) {
        request(method, map, true);
    }

    public void request(String method, Map<String, String> map, boolean autoNotify) {
        request(method, map, autoNotify, false);
    }

    /**
     * autoNotify shows the loading overlay first, and isGetMethod chooses requestGet over
     * postParams; for example, request(m, map) means overlay shown and POST. Both calls pass
     * handler, so the replies return through handleMessage.
     */
    protected void request(String method, Map<String, String> map, boolean autoNotify, boolean isGetMethod) {
        if (autoNotify)
            progress.show(false);

        if (isGetMethod)
            RequestManager.getInstance(activity).requestGet(method, handler, map);
        else
            RequestManager.getInstance(activity).postParams(method, handler, map);
    }

    protected abstract boolean hasTitleBar();

    /**
     * Inflates the subclass layout into the shell's body frame, so call it after onCreateView.
     * With hasTitleBar false the title bar is hidden and titleView and leftButton stay null, so
     * setPageName, setPageNameRes and setLeftClickListener need hasTitleBar true.
     */
    protected void setBodyLayout(int contentId) {
        FrameLayout container = (FrameLayout) findView(R.id.body);
        LayoutInflater.from(activity).inflate(contentId, container, true);
        if (hasTitleBar())
            initTitleBar();
        else
            findView(R.id.titlebar).setVisibility(View.GONE);
    }

    protected void setLeftClickListener(View.OnClickListener mButtonListener) {
        leftButton.setOnClickListener(mButtonListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 是否切换到后台
        if (!AppVersionUtil.isAppOnForeground(activity)) {
            // Runs only when the whole app has left the foreground. Clearing locationReceived lets
            // BaseFragmentActivity.onResume start location again later.
            MyApplication.locationReceived = false;
            ((MyApplication) activity.getApplication()).stopLocation();
            ImageUtil.clearMemoryCache();
        }
    }

    /**
     * Besides recording the tracked name, shows the name in the title bar.
     */
    @Override
    public void setPageName(CharSequence name) {
        super.setPageName(name);
        titleView.setText(name);
    }

    @Override
    public void setPageNameRes(int resId) {
        super.setPageNameRes(resId);
        titleView.setText(resId);
    }
}
