/*
 * Base activity that shows one fragment from createFragment in the R.id.frag container of a shared
 * layout with a title bar. It routes activity results to nested child fragments using the upper
 * bits of the request code, and opens Wi-Fi or web screens from a custom_action extra on a new
 * intent. It also saves and restores login state with the instance state, starts location on
 * resume, and stops it when the app leaves the foreground.
 */
package com.lornebex.client.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.ui.wifi.WifiManagerActivity;
import com.lornebex.client.util.AppVersionUtil;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.LocationHelper;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.LoginStateUtils;
import com.lornebex.client.web.WebDisposeActivity;

import java.util.List;

public abstract class BaseFragmentActivity extends BaseActivity2 {

    protected FragmentManager fragmentManager;
    private TextView titleView;
    private ImageButton leftButton;
    /**
     * 0 selects the default layout_frag_box. onCreate reads this field once, so a subclass must
     * call setLayoutRes before super.onCreate for its own layout to be used.
     */
    private int layoutRes = 0;
    private final String className = getClass().getSimpleName();

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.tv_title_title);

        leftButton = (ImageButton) findViewById(R.id.ibtn_title_left);
        if (leftButton != null) {
            leftButton.setOnClickListener(new FragmentActivityFinishListener(this));
        }
    }

    protected abstract Fragment createFragment();

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The upper 16 bits hold a child fragment's position plus one and the lower 16 bits its
        // own code. For 0x20007, activityIndex is 1 and the second child of the fragment in
        // R.id.frag receives 7. With the upper bits zero the index is -1 and nothing is forwarded.
        int activityIndex = (requestCode >> 16) - 1;

        if (activityIndex < 0)
            return;

        Fragment activity = getSupportFragmentManager().findFragmentById(R.id.frag);

        if (activity == null)
            return;

        List<Fragment> fragments =
                activity.getChildFragmentManager().getFragments();

        // A missing fragment, a missing list or an index past its end ends the routing without any
        // result being delivered.
        if (fragments == null || fragments.size() <= activityIndex)
            return;

        Fragment fragment = fragments.get(activityIndex);

        if (fragment == null)
            return;
        else {
            fragment.onActivityResult(0xffff & requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();
        setContentView(layoutRes == 0 ? R.layout.layout_frag_box : layoutRes);

        // initTitleBar must follow setContentView because it looks the title views up in the
        // inflated layout.
        initTitleBar();

        Fragment fragment = createFragment();

        fragmentManager = getSupportFragmentManager();
        // When createFragment returns null, the R.id.frag container is left empty.
        if (fragment != null) {
            fragmentManager.beginTransaction().replace(R.id.frag, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // custom_action "wifi" opens WifiManagerActivity, and "net" opens WebDisposeActivity with
        // all extras of the incoming intent copied over; any other or missing value does nothing.
        String tag = intent.getStringExtra("custom_action");
        if (tag != null && tag.equals("wifi")) {
            Intent wifiIntent = new Intent(this, WifiManagerActivity.class);
            startActivity(wifiIntent);
        } else if (tag != null && tag.equals("net")) {
            Intent webIntent = new Intent(this, WebDisposeActivity.class);
            if (intent.getExtras() != null) {
                webIntent.putExtras(intent.getExtras());
            }
            startActivity(webIntent);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Login state goes through LoginStateUtils in the same instance bundle that
        // onSaveInstanceState writes.
        LoginStateUtils.restoreLoginState(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.inBackground = false;
        // Starts location only when locationReceived is false and LocationHelper is not already
        // locating. onStop clears the flag once the app leaves the foreground, so coming back
        // triggers a new start.
        if (!MyApplication.locationReceived && !LocationHelper.getInstance().isLocating()) {
            LogUtil.logVerbose(className, className + " 启动定位");
            ((MyApplication)getApplication()).startLocation();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LoginStateUtils.saveLoginState(this, outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!AppVersionUtil.isAppOnForeground(this)) {
            MyApplication.locationReceived = false;

            ((MyApplication)getApplication()).stopLocation();
            ImageUtil.clearMemoryCache();
        }
    }

    /**
     * Calls BaseActivity2.setTitle to rename the tracked page, then shows the title. titleView is
     * null before onCreate finds it or when the layout lacks the view, hence the check.
     */
    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

}
