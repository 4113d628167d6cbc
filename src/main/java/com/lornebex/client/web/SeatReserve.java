/*
 * Passes seat data from page JavaScript to the Handler and message code given at construction. The
 * handler receives the parsed map as the message obj.
 */
package com.lornebex.client.web;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class SeatReserve {
    public static final String TAG = "app77";
    Handler mHandler;
    private int what;


    public SeatReserve(Handler handler, int what) {
        this.mHandler = handler;
        this.what = what;
    }

    /**
     * 解析 key=value&key=value 形式的座位数据，并以 map 发送给 handler
     */
    @JavascriptInterface
    public void getseat(String data) {
        LogUtil.logInfo(TAG, MyApplication.getAppContext().getString(
                R.string.select_data) + data);
        Map<String, String> map = new HashMap<String, String>();

        if (data != null && data.length() > 0) {
            String[] all = data.split("&");
            for (int i = 0; i < all.length; i++) {
                String[] items = all[i].split("=");
                // Pairs without exactly one '=' are dropped; for example "a=1&b&c=2=3" yields only
                // a to 1. Null or empty data still sends an empty map.
                if (items.length == 2) {
                    map.put(items[0], items[1]);
                }
            }
        }
        Message m = mHandler.obtainMessage(what, map);
        mHandler.sendMessage(m);
    }
}
