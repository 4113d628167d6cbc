/*
 * Processes messages for the tab screen: messages carrying methodName, R, D and M are treated as
 * server responses and routed by methodName, and anything else is dispatched on msg.what. A
 * response is acted on only when R is "1". D is then parsed as JSON to update the login token and
 * saved merchant rows, the shared AppState, the MyApplication.newsCounter counts, or cached
 * images. JSON errors are caught and logged, and every message is reported as handled.
 */
package com.lornebex.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.BTokenBuibean;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.MerchantHelper;
import com.lornebex.client.util.PrefsUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面消息处理
 */
class TabMessageHandler implements Handler.Callback {
    final TabMainActivity activity;

    TabMessageHandler(TabMainActivity activity) {
        this.activity = activity;
    }

    public boolean handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        try {
            // All four keys must be present, though M is never read here; a message missing any of
            // them falls through to the what switch.
            if (bundle != null && bundle.containsKey("methodName") && bundle.containsKey("R") && bundle.containsKey("D") && bundle.containsKey("M")) {
                String methodName = bundle.getString("methodName");
                String R = bundle.getString("R");
                String D = bundle.getString("D");

                if (methodName.equals(activity.homeDataKeys)) {
                    if (R.equals("1")) {

                        JSONObject json = new JSONObject(D);
                        // getJSONObject throws when get_btoken is absent, which jumps to the catch
                        // and also skips the reward and default address steps below.
                        JSONObject jsonObject = json.getJSONObject("get_btoken");
                        // A present B replaces the stored token and saves merchant rows; an absent
                        // B deletes the token instead.
                        if (jsonObject.has("B")) {
                            String bToken = jsonObject.getString("B");
                            activity.loginInfo.setBtoken(bToken);
                            if (jsonObject.has("bui_list")) {
                                JSONArray bui_list = jsonObject.getJSONArray("bui_list");

                                if (bui_list != null && bui_list.length() > 0) {

                                    for (int i = 0; i < bui_list.length(); i++) {

                                        BTokenBuibean btbean = new BTokenBuibean();

                                        // Fields read with getString are required: one missing key
                                        // throws, leaving earlier entries saved and skipping the
                                        // rest of the list and every later step.
                                        JSONObject obj = (JSONObject) bui_list.get(i);

                                        btbean.setBusID(obj.getString("bus_id"));

                                        btbean.setBuiID(obj.getString("bui_id"));

                                        btbean.setAddress(obj.getString("bui_address"));

                                        btbean.setBusUser(obj.getString("bus_user"));

                                        btbean.setImg(obj.getString("bui_img"));

                                        btbean.setName(obj.getString("bui_name"));

                                        btbean.setPhone(obj.getString("bui_call"));

                                        // The four optional fields are set only when present, so
                                        // otherwise the bean keeps its own values.
                                        if (obj.has("bui_bookings"))
                                            btbean.setIsBooking(obj.getInt("bui_bookings"));

                                        if (obj.has("bui_starttime"))
                                            btbean.setStartTime(obj.getString("bui_starttime"));

                                        if (obj.has("bui_endtime"))
                                            btbean.setEndTime(obj.getString("bui_endtime"));

                                        if (obj.has("bia_money"))
                                            btbean.setBiaMoney(obj.getString("bia_money"));

                                        MerchantHelper.saveBToken(activity.db, btbean);

                                    }

                                }

                            }
                        } else {
                            activity.loginInfo.deleteBtoken();
                        }

                        // 是否有抽奖

                        if (json.has("reward_setinfo")) {
                            JSONObject rewardInfo = json.getJSONObject("reward_setinfo");

                            // reward_isopen is only logged; the flag is not stored anywhere.
                            int rewardIsopen = rewardInfo.optInt("reward_isopen", 0);
                            LogUtil.logInfo("TAB", "是否开启抽奖  " + (rewardIsopen == 1 ? "是" : "否"));
                            AppState.lotteryChassisUrl = rewardInfo.optString("reward_chassis", "");
                            // Starts loading the stored chassis URL immediately, passing 0, 0 as
                            // sizes and no callback.
                            ImageUtil.loadBitmap(AppState.lotteryChassisUrl, 0, 0, null);

                        }

                        //判断是否有默认地址
                        JSONObject address_obj = json.optJSONObject("puser_default_addr");
                        // Without puser_default_addr the previous AppState default address values
                        // are kept; with it, missing fields fall back to -1 and an empty string.
                        if (address_obj != null) {


                            AppState.defaultAddressId = address_obj.optInt("pa_id", -1);


                            AppState.defaultAddressText = address_obj.optString("pa_address", "");
                        }
                    }
                } else if (methodName.equals(activity.takeoutTipKeys)) {
                    if (R.equals("1")) {
                        JSONObject json = new JSONObject(D);
                        JSONObject takeout_tip_obj = json.optJSONObject("puser_takeout_tip");
                        if (takeout_tip_obj != null && takeout_tip_obj.has("total")) {
                            // Overwrites myDeliveryNumber with total, which falls back to 0 when
                            // it is not an int; without the total key the count is left alone.
                            int number = takeout_tip_obj.optInt("total", 0);

                            MyApplication.newsCounter.myDeliveryNumber = number;

                        }
                        JSONArray array = json.optJSONArray("get_buis_tip");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                int isRead = obj.optInt("pp_isread", 0);
                                // Only entries with pp_isread above 0 count; a bui_id whose pay
                                // count is already positive is left untouched, so repeated polls
                                // keep its value rather than reset it to 1.
                                if (isRead > 0) {
                                    String buiId = obj.optString("bui_id", "");
                                    boolean isReadNumber = (MyApplication.newsCounter.getPayManage(buiId) > 0);
                                    if (!isReadNumber) {
                                        MyApplication.newsCounter.setPayManage(buiId, 1);
                                    }
                                }
                            }
                        }
                        // Runs whether or not either section was present, so the dot reflects the
                        // counters just written.
                        activity.updateUserDot();
                    }
                } else if (methodName.equals("welcome_banner")) {
                    if (R.equals("1")) {
                        JSONObject json = new JSONObject(D);
                        String bannerurl = json.optString("welcome_banner", "");
                        // The banner URL is kept in preferences and then preloaded at full screen
                        // size, for example 1080 by 1920 on such a display.
                        PrefsUtils.putString("welcome_banner", bannerurl);
                        int width = DeviceUtil.getDisplayMetrics(activity).widthPixels;
                        int height = DeviceUtil.getDisplayMetrics(activity).heightPixels;
                        ImageUtil.loadBitmap(bannerurl, width, height, null);
                    }
                }


            } else {
                switch (msg.what) {

                    // Messages without the response keys are dispatched on what. WHAT_DELAYED_INIT
                    // triggers the home data request.
                    case TabMainActivity.WHAT_DELAYED_INIT:
                        activity.requestHomeData();
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always true, so the message counts as handled even when nothing matched or parsing
        // failed.
        return true;
    }
}
