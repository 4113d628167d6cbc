package com.lornebex.client.util;

import android.content.Context;
import android.os.Build;

import com.lornebex.client.MyApplication;
import com.lornebex.client.bean.LoginInfoBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventReporter {
    /**
     * MyApplication.routerInfo must be set before this runs. Values are sent to Umeng under these
     * Chinese keys, so renaming a key splits the analytics data.
     */
    public static void reportEvent(Context context, String outcome, String message, String eventId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("消息", outcome);
        map.put("返回值", message);
        map.put("手机型号", Build.MODEL);
        map.put("商家mac", MyApplication.routerInfo.getSmac());
        map.put("版本号", "" + AppVersionUtil.getVersionCode(context));
        map.put("登录号码", LoginInfoBean.getInstance(context).getMobile());
        MobclickAgent.onEvent(context, eventId, map);
    }
}
