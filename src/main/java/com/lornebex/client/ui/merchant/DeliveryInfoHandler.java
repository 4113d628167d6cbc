/*
 * Handles the reply to the merchant status request on this handler's thread and updates
 * MerDeliveryManagerFragmentActivity from it. The bundle must carry "R" equal to "1" and a JSON
 * string under "D"; any other reply is ignored without notice. Inside the nested get_bui_is
 * object, bui_isgz controls whether the settings button is shown and bui_istakeout controls
 * whether the screen stays open.
 */
package com.lornebex.client.ui.merchant;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lornebex.client.R;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import org.json.JSONObject;

/**
 * 获取商家是否可以开外卖
 *
 */
class DeliveryInfoHandler extends Handler {
    final MerDeliveryManagerFragmentActivity activity;

    DeliveryInfoHandler(MerDeliveryManagerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 判断获取消息是否正确
        Bundle bundle = msg.getData();
        if (bundle != null && bundle.containsKey("R")
                && bundle.containsKey("D") && bundle.getString("R").equals("1")) {
            try {
                // 解析返回的json解析串
                String json = bundle.getString("D");
                JSONObject object = new JSONObject(json);
                object = object.getJSONObject("get_bui_is");
                if (object != null) {
                    // A missing flag defaults to 0. So an object with neither key shows the
                    // settings button, shows the hint toast and finishes the activity.
                    int openStatus = object.optInt("bui_isgz", 0);
                    int takeoutStatus = object.optInt("bui_istakeout", 0);
                    if (openStatus == 0) {
                        activity.settingsButton.setVisibility(View.VISIBLE);
                    } else {
                        activity.settingsButton.setVisibility(View.GONE);
                    }
                    if (takeoutStatus == 0) {
                        ToastUtil
                                .showToast(activity, R.string.open_delivery_hint);
                        activity.finish();
                    }
                }
            } catch (Exception e) {
                // JSON errors are only logged, and the screen is left as it was. This includes a
                // missing get_bui_is key, since getJSONObject throws for it.
                LogUtil.logError(MerDeliveryManagerFragmentActivity.TAG, e);
            }
        }
    }
}
