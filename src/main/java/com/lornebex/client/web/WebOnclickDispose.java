/*
 * Acts as the JavaScript bridge, registered as clickDispose by the web screen, through which a
 * page copies text, reads app data and sends commands. getdata returns a JSON string built either
 * from the shopping cart or from login and device values the page names by key. setdata parses an
 * ampersand-separated query into a map, cutting out share text, share links and URLs that may
 * themselves contain '&'. It then passes the map with the ShareListener to ProtocolDispatcher.
 */
package com.lornebex.client.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.ShoppingCartBean;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebOnclickDispose {
    public static final String TAG = "webMerchant";
    private Activity context;
    private ClipboardManager mClipboard;
    private ShareListener listener;

    public WebOnclickDispose(Activity context, ShareListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @JavascriptInterface
    public void clipText(String info) {
        // The clipboard service is fetched on first use and then reused; ClipData requires API 11,
        // hence the target annotation.
        if (mClipboard == null) {
            mClipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        }
        ClipData clipData = ClipData.newPlainText("复制",
                info);
        mClipboard.setPrimaryClip(clipData);
    }

    @JavascriptInterface
    public String getdata(String info) {
        LogUtil.logInfo(TAG, MyApplication.getAppContext().getString(
                R.string.select_data) + info);
        String result;
        // Any info containing getproductcount returns the cart's goods count with action 2, the
        // same shape the web screen pushes through set_mun.
        if (info != null && info.contains("getproductcount")) {
            ShoppingCartBean cart = ((MyApplication) context
                    .getApplicationContext()).getShoppingCart();
            JSONObject json = new JSONObject();
            try {
                json.put("num",
                        cart.getGoodsCount());
                json.put("action", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = json.toString();
        } else {
            String u = LoginInfoBean.getInstance(context).getToken();
            JSONObject json = new JSONObject();
            // When no keys are requested, only the token is returned, for example {"u":"abc"}.
            if (TextUtils.isEmpty(info)) {
                try {
                    result = json.put("u", u).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = "{\"u\":\"" + u + "\"}";
                }
            } else {
                // info is a comma-separated key list, so "u,mac,lat" yields an object with those
                // three entries. Unknown keys are skipped and repeated keys overwrite the same
                // entry. Matching is exact, so a space after a comma prevents a match.
                String[] temp = info.split(",");
                try {
                    for (String s : temp) {
                        if ("u".equals(s)) {
                            json.put(s, u);
                        } else if ("b".equals(s)) {
                            json.put(s, LoginInfoBean.getInstance(context).getBtoken());
                        } else if ("mac".equals(s)) {
                            json.put(s, DeviceUtil.getMacAddress(context));
                        } else if ("imei".equals(s)) {
                            json.put(s, DeviceUtil.getDeviceId(context));
                        } else if ("lot".equals(s)) {
                            json.put(s, LoginInfoBean.getInstance(context).getLocationLot());
                        } else if ("lat".equals(s)) {
                            json.put(s, LoginInfoBean.getInstance(context).getLocationLat());
                        }
                    }
                    result = json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.logVerbose(TAG, "getdata 拼接json异常");
                    // If building the object fails, the fallback is a hand-written object holding
                    // only the token.
                    return "{\"u\":\"" + u + "\"}";
                }
            }
        }
        return result;
    }

    @JavascriptInterface
    public String setdata(String data) {
        LogUtil.logInfo(TAG, MyApplication.getAppContext().getString(
                R.string.select_data) + data);
        Map<String, String> map = new HashMap<String, String>();
        if (data != null && data.length() > 0) {
            String[] all = data.trim().split("&");
            LogUtil.logInfo("web", "datas " + data);
            for (int i = 0; i < all.length; i++) {
                String s = all[i];
                LogUtil.logInfo("web", "data " + s);
                String[] items = s.split("=");
                // Pairs without exactly one '=' are dropped, so values containing '=' or '&'
                // cannot pass through this loop intact.
                if (items.length == 2) {
                    LogUtil.logInfo("web", "items0 " + items[0]);
                    LogUtil.logInfo("web", "items1 " + items[1]);
                    map.put(items[0], items[1]);
                }
            }
        }

        // sharecontent and sharelink are cut from the raw string so their text may contain '&'.
        // For example, "a=1&sharecontent=hi&there&sharelink=L" gives sharecontent "hi&there" and
        // sharelink "L", overwriting any entries from the loop.
        if (!TextUtils.isEmpty(data) && data.contains("&sharecontent=")) {
            String[] shareinfo = data.trim().split("&sharecontent=");
            if (shareinfo != null && shareinfo.length > 1) {
                if (shareinfo[1].contains("&sharelink=")) {
                    String[] webinfo = shareinfo[1].trim().split("&sharelink=");
                    if (webinfo.length > 1) {
                        map.put("sharecontent", webinfo[0]);
                        map.put("sharelink", webinfo[1]);
                    } else if (webinfo.length == 1) {
                        map.put("sharecontent", webinfo[0]);
                    }
                } else {
                    map.put("sharecontent", shareinfo[1]);
                }
            }
        }


        // For protocoltype newweb, the text after the first &url= becomes url and keeps any '&' in
        // it; a second &url= would end the value there.
        if ("newweb".equals(map.get("protocoltype")) && data.contains("&url=")) {
            map.put("url", data.split("&url=")[1]);
        }
        // Whatever ProtocolDispatcher returns for the map goes back to the page as the result
        // string.
        return ProtocolDispatcher.handleProtocol(context, map, listener);
    }
}
