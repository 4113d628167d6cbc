/*
 * Turns an authentication outcome into navigation. Every outcome dismisses the optional loading
 * overlay and finishes the given activity, and success and failure first start TabMainActivity. On
 * success, the current merchant decides how TabMainActivity is opened. With a non-empty merchant
 * ID, that ID is stored as the last connected merchant, and the main screen is opened with
 * clear-top and new-task flags plus an onFirstLoad extra. Without one, the main screen is started
 * plainly. Cancellation opens nothing.
 */
package com.lornebex.client.ui.wifi;

import android.app.Activity;
import android.content.Intent;

import com.lornebex.client.MyApplication;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.preference.AppParameterStore;
import com.lornebex.client.util.LoadingOverlay;
import com.lornebex.client.util.LogUtil;

/**
 * 认证结果处理：成功/失败/取消
 */
final class AuthResultHandler implements AuthCallback {
    final Activity activity;
    final LoadingOverlay finishListener;

    /**
     * The overlay may be null; each callback checks it before calling finishLoading.
     */
    AuthResultHandler(Activity activity, LoadingOverlay loadingFinishListener) {
        this.activity = activity;
        finishListener = loadingFinishListener;
    }

    @Override
    public void onAuthSuccess() {
        LogUtil.logInfo(WifiAuthenticator.logTag, "认证成功");

        // A null merchant, a null ID and an empty ID all count as not connected to a merchant.
        if (MyApplication.getCurrentMerchant() == null || MyApplication.getCurrentMerchant().getBuiID() == null
                || MyApplication.getCurrentMerchant().getBuiID().length() <= 0) {
            LogUtil.logInfo(WifiAuthenticator.logTag, "认证成功,没有连接到商家");
            activity.startActivity(new Intent(activity, TabMainActivity.class));
        } else {
            LogUtil.logInfo(WifiAuthenticator.logTag, "认证成功,连接了商家");
            AppParameterStore.getInstance(activity).setLastConnMer(
                    MyApplication.getCurrentMerchant().getBuiID());
            Intent intent = new Intent(activity, TabMainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing TabMainActivity in the
            // task instead of stacking another copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("onFirstLoad", true);
            activity.startActivity(intent);
        }
        if (finishListener != null) {
            finishListener.finishLoading();
        }
        activity.finish();
    }

    @Override
    public void onAuthFailure() {
        if (finishListener != null) {
            finishListener.finishLoading();
        }
        LogUtil.logInfo(WifiAuthenticator.logTag, "认证失败，回调");
        activity.startActivity(new Intent(activity, TabMainActivity.class));
        activity.finish();
    }

    @Override
    public void onAuthCancel() {
        if (finishListener != null) {
            finishListener.finishLoading();
        }
        activity.finish();
    }

}
