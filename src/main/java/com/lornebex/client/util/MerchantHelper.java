/*
 * Turns server JSON into MerchantModel objects and keeps a few local records in a FinalDb
 * database. parseMerchantInfo reads a single merchant from the get_bui_info object with lenient
 * opt reads and defaults. parseMerchantList reads the get_bui_list array, requires its core
 * fields, gives each item the user's position and sorts the result. filterUpcomingTimes keeps the
 * "HH:mm" slots that fall later than the current time of day. markNewsRead marks stored news rows
 * read and lowers the shared unread counter in MyApplication, and saveBToken stores a token bean
 * unless one with the same merchant id is already saved.
 */
package com.lornebex.client.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.dbbean.BTokenBuibean;
import com.lornebex.client.dbbean.MerchantModel;
import com.lornebex.client.dbbean.UserNewsBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantHelper {
    /**
     * 解析商户信息json
     * 
     * @param jsonObject
     * @return
     */
    public static MerchantModel parseMerchantInfo(String jsonObject) {
        // The model is created before the try, so a failure returns a model filled up to the
        // failing field rather than null. Every exception is caught and logged, including a
        // missing or non-object get_bui_info, which yields an empty model.
        MerchantModel merModel = new MerchantModel();
        try {
            JSONObject jsonObj = new JSONObject(jsonObject);
            JSONObject merSubJsonObj = (JSONObject) jsonObj.get("get_bui_info");
            // 商家基本信息节点
            // 商家名称
            String merName = merSubJsonObj.optString("bui_name");
            merModel.setName(merName);

            // 商家地址
            String merAddress = merSubJsonObj.optString("bui_address");
            merModel.setAddress(merAddress);

            // 商家区域
            String merZipCode = merSubJsonObj.optString("bui_area");
            merModel.setZipCode(merZipCode);

            // 网站信息
            String merHttp = merSubJsonObj.optString("bui_http");
            merModel.setNetAddr(merHttp);

            String merPhone = merSubJsonObj.optString("bui_call");
            merModel.setPhone(merPhone);

            // optInt gives 0 when the key is missing or not a number, and it converts numeric
            // strings, so "4" becomes 4.
            int score = merSubJsonObj.optInt("bui_score");
            merModel.setScore(score);

            String sendPrice = merSubJsonObj.optString("bui_indent");
            merModel.setIndent(sendPrice);

            // 起始配送时间
            String merStartTime = merSubJsonObj.optString("bui_starttime");
            merModel.setBuiStartTime(merStartTime);

            // 终止配送时间
            String merEndTime = merSubJsonObj.optString("bui_endtime");
            merModel.setBuiEndTime(merEndTime);

            // 营业时间
            String merOpenTime = merSubJsonObj.optString("bui_opentime");
            merModel.setBuiOpenTime(merOpenTime);

            int count = merSubJsonObj.optInt("item_length", 0);
            merModel.setItem_length(count);

            int isbranch = merSubJsonObj.optInt("isbranch", 0);
            merModel.setIsbranch(isbranch);

            // 商家经纬度
            String merLat = merSubJsonObj.optString("bui_lat");
            merModel.setLat(merLat);

            String merLot = merSubJsonObj.optString("bui_lot");
            merModel.setLot(merLot);

            // 是否是会员
            int mer_is_member = merSubJsonObj.optInt("bui_ismember", 0);
            merModel.setBui_ismember(mer_is_member);

            int bui_current_ismember = merSubJsonObj
                    .optInt("bui_current_ismember", 0);
            merModel.setBui_current_ismember(bui_current_ismember);

            String bui_member_desc = merSubJsonObj.optString("bui_member_desc",
                    "");
            merModel.setBui_member_desc(bui_member_desc);
            // 优惠信息
            String discountInfo = merSubJsonObj.optString("bui_discount_info");
            merModel.setBuiDiscountInfo(discountInfo);
            // -1.0 is stored when mg_lower_discount is missing, which keeps it apart from a real
            // discount of 0.
            merModel.setMg_lower_discount(merSubJsonObj.optDouble(
                    "mg_lower_discount", -1.0));

            // 是否有wifi
            int wifi = merSubJsonObj.optInt("bui_wifi", 0);
            merModel.setBuiWifi(wifi);

            // is_current stays a string. parseMerchantList compares it with "1" to give the
            // current merchant distance 0, and "0" is the default when it is missing.
            String is_current = merSubJsonObj.optString("is_current", "0");
            merModel.setIsCurrent(is_current);

            // 预订座位数
            int bookings = merSubJsonObj.optInt("bui_bookings", 0);
            merModel.setBuiSeatReserve(bookings);

            // 是否支持支付
            int bui_ispay = merSubJsonObj.optInt("bui_ispay", 0);
            merModel.setBuiIsPay(bui_ispay);

            // 广播文字，缺省时使用默认文字
            String bui_broadcast = merSubJsonObj.optString("bui_broadcast",
                    "免费上网省流量，预订买单惠省钱");
            merModel.setBuiBroadcast(bui_broadcast);

            String bui_consume = merSubJsonObj.optString("bui_consume", "");
            merModel.setBuiConsume(bui_consume);

            String buiIndentInfo = merSubJsonObj.optString("bui_indent_info",
                    "");
            merModel.setBuiIndentInfo(buiIndentInfo);

            int isCollect = merSubJsonObj.optInt("iscollect", 0);
            merModel.setIscollect(isCollect);

            // 商家图片地址
            String merImageUrl = merSubJsonObj.optString("bui_img");
            merModel.setPicUrl(merImageUrl);

            double bui_discount = merSubJsonObj.optDouble("bui_discount", 0);
            merModel.setBui_discount(bui_discount);

            // 商圈id，商家id
            String busID = merSubJsonObj.optString("bus_id");
            merModel.setBusID(busID);
            String buiID = merSubJsonObj.optString("bui_id");
            merModel.setBuiID(buiID);

            int isindent = merSubJsonObj.optInt("bui_isindent", -1);
            merModel.setBui_isindent(isindent);
            merModel.setIs_guide(merSubJsonObj.optInt("is_guide", 0));
            // A missing mg_high_level is stored as a fixed placeholder text.
            merModel.setMg_high_level(merSubJsonObj.optString("mg_high_level", "暂无"));
            merModel.setMg_high_discount(merSubJsonObj.optDouble("mg_high_discount", -1));
            merModel.setBui_indent_dis(merSubJsonObj.optDouble("bui_indent_dis", -1));
            merModel.setBui_iscash(merSubJsonObj.optInt("bui_iscash", 0));
            
            merModel.setBui_istakeout(merSubJsonObj.optInt("bui_istakeout", 0));
            merModel.setBui_takeout_ship(merSubJsonObj.optDouble("bui_takeout_ship", 0.0));
            merModel.setBui_takeout_money(merSubJsonObj.optDouble("bui_takeout_money", 0.0));
            merModel.setAd_img(merSubJsonObj.optString("ad_img", ""));
            merModel.setAd_url(merSubJsonObj.optString("ad_url", ""));
            merModel.setBui_isbuser(merSubJsonObj.optInt("bui_isbuser", 0));
            merModel.setBui_isfrist_order(merSubJsonObj.optInt("bui_isfrist_order", 0));
            merModel.setWx_id(merSubJsonObj.optString("wx_id", ""));
            merModel.setCoupon_isalert(merSubJsonObj.optInt("coupon_isalert", 0));
            merModel.setBui_ispay_url(merSubJsonObj.optString("bui_ispay_url", ""));
            merModel.setBui_isstore(merSubJsonObj.optInt("bui_isstore", 0));
            merModel.setBui_store_url(merSubJsonObj.optString("bui_store_url", ""));
            
            // These four use optInt without a default, so a missing or non-numeric value is stored
            // as 0.
            merModel.setAd_type(merSubJsonObj.optInt("ad_type"));
            merModel.setBui_level(merSubJsonObj.optInt("bui_level"));
            merModel.setBui_pscore(merSubJsonObj.optInt("bui_pscore"));
            merModel.setAssessment_count(merSubJsonObj.optInt("assessment_count"));
            // optJSONArray yields null when the list is missing or is not an array.
            merModel.addAllPuserAssessments(merSubJsonObj.optJSONArray("puser_assessment_list"));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("MIFparseMerInfo", e);
        }
        return merModel;
    }

    /**
     * 过滤时间，判断出比当前时间多的时间
     * 
     * @param timeList
     * @return
     */
    public static ArrayList<String> filterUpcomingTimes(
            ArrayList<String> timeList) {

        // A null list gives null and an empty list gives an empty result; kept entries stay in
        // input order.
        if (timeList == null) {
            return null;
        }
        ArrayList<String> timeResult = new ArrayList<String>();
        // The current time of day is taken in the default time zone as "HH:mm" and split into hour
        // and minute.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        int hour = Integer.parseInt(date.split(":")[0]);
        int minute = Integer.parseInt(date.split(":")[1]);

        // Each entry is expected as "HH:mm". A later hour keeps the entry, and the same hour keeps
        // it only when its minute is strictly greater, so the current minute is dropped. E.g. at
        // 14:30, "15:00" and "14:45" are kept while "14:30" and "09:50" are not. Entries whose
        // parts are not numbers make parseInt throw, and nothing here catches that.
        for (int i = 0; i < timeList.size(); i++) {
            if (timeList != null && timeList.get(i).split(":")[0] != null) {
                int timeHour = Integer.parseInt(timeList.get(i).split(":")[0]);
                if (timeHour > hour) {
                    timeResult.add(timeList.get(i));
                } else if (timeHour == hour) {
                    if (timeList.get(i).split(":")[1] != null) {
                        int timeMinute = Integer.parseInt(timeList.get(i)
                                .split(":")[1]);
                        if (minute < timeMinute) {
                            timeResult.add(timeList.get(i));
                        }
                    }
                }
            }
        }
        return timeResult;
    }

    /**
     * 解析商家集合json
     * 
     * @param jsonObject
     * @return
     */
    public static List<MerchantModel> parseMerchantList(String jsonObject,
            Double userLatitude, Double userLongitude) {
        // Starts with an empty list, so unparsable JSON or a missing get_bui_list returns an empty
        // list. A JSONException part way through the array stops the loop and returns the
        // merchants already added, unsorted, because the sort is inside the try.
        List<MerchantModel> itemlist = new ArrayList<MerchantModel>();
        try {
            JSONObject obj = new JSONObject(jsonObject);
            JSONArray array = obj.getJSONArray("get_bui_list");

            if (array != null && array.length() > 0) {
                LogUtil.logInfo("list", array.length()
                        + MyApplication.getAppContext().getString(R.string.size));
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jo = array.getJSONObject(j);
                    MerchantModel item = new MerchantModel();
                    // 商家id
                    String merID = jo.optString("bui_id", "");
                    item.setBuiID(merID);
                    // 商家名称
                    String merName = jo.getString("bui_name");
                    String merAddr = jo.getString("bui_address");
                    String merLat = jo.getString("bui_lat");
                    String merLot = jo.getString("bui_lot");

                    // The user's coordinates go to the model together with the merchant's; this is
                    // the method's only use of them.
                    item.setGps(merLat, merLot, userLatitude, userLongitude);

                    item.setName(merName);
                    // 商家所在区域
                    String merZipcode = jo.getString("bui_area");
                    item.setAddress(merAddr);
                    item.setZipCode(merZipcode);

                    String merHttp = jo.getString("bui_http");
                    item.setNetAddr(merHttp);

                    String merPhone = jo.getString("bui_call");
                    item.setPhone(merPhone);

                    String is_current = jo.optString("is_current", "0");
                    item.setIsCurrent(is_current);

                    int merScore = jo.getInt("bui_score");
                    item.setScore(merScore);

                    String merSendPrice = jo.getString("bui_indent");
                    item.setIndent(merSendPrice);

                    // 起始配送时间
                    String merStartTime = jo.getString("bui_starttime");
                    item.setBuiStartTime(merStartTime);

                    // 终止配送时间
                    String merEndTime = jo.getString("bui_endtime");
                    item.setBuiEndTime(merEndTime);
                    // 营业时间
                    String merOpenTime = jo.getString("bui_opentime");
                    item.setBuiOpenTime(merOpenTime);

                    // 优惠信息
                    String bui_discount_info = jo.optString(
                            "bui_discount_info", "");
                    item.setBuiDiscountInfo(bui_discount_info);

                    // 是否是会员
                    int mer_is_member = jo.optInt("bui_ismember", 0);
                    item.setBui_ismember(mer_is_member);

                    // 当前是否是会员
                    int bui_current_ismember = jo.optInt(
                            "bui_current_ismember", 0);
                    item.setBui_current_ismember(bui_current_ismember);

                    int mer_level_id = jo.optInt("mg_level_id", -1);
                    item.setMg_level_id(mer_level_id);

                    // 是否支持支付
                    int buiIsPay = jo.optInt("bui_ispay", 0);
                    item.setBuiIsPay(buiIsPay);

                    // Optional fields are set only when the key exists, so the model keeps its own
                    // values otherwise. A key that is present but not numeric still makes getInt
                    // throw and ends the parse.
                    if (jo.has("bui_bookings")) {
                        // 预订座位数
                        int merNum = jo.getInt("bui_bookings");
                        item.setBuiSeatReserve(merNum);
                    }
                    if (jo.has("bui_wifi")) {
                        int wifi = jo.getInt("bui_wifi");
                        item.setBuiWifi(wifi);
                    }

                    // 商家广播文字
                    if (jo.has("bui_broadcast")) {
                        String bui_broadcast = jo.getString("bui_broadcast");
                        item.setBuiBroadcast(bui_broadcast);
                    }

                    if (jo.has("bui_consume")) {
                        String bui_Consume = jo.getString("bui_consume");
                        item.setBuiConsume(bui_Consume);
                    }

                    if (jo.has("bui_indent_info")) {
                        String buiIndentInfo = jo.getString("bui_indent_info");
                        item.setBuiIndentInfo(buiIndentInfo);
                    }

                    if (jo.has("isbranch")) {
                        int isbranch = jo.getInt("isbranch");
                        item.setIsbranch(isbranch);

                    }

                    if (jo.has("iscollect")) {
                        int iscollect = jo.getInt("iscollect");
                        item.setIscollect(iscollect);
                    }

                    // Runs after setIsCurrent, so it sees the parsed flag; a missing is_current
                    // defaults to "0" and leaves the distance as it was.
                    if (item.getIsCurrent().equals("1")) {

                        item.setDistance(0);
                    }
                    // 商家图片地址
                    String merImageUrl = jo.optString("bui_img");
                    item.setPicUrl(merImageUrl);

                    // 商家商圈id
                    String busID = jo.getString("bus_id");
                    item.setBusID(busID);

                    // 外卖
                    item.setBui_istakeout(jo.optInt("bui_istakeout", 0));

                    itemlist.add(item);
                }
                // Sorts by MerchantModel's own Comparable order; lists of zero or one item are
                // left as they are.
                if(itemlist!=null&&itemlist.size()>1){
                    Collections.sort(itemlist);                    
                }
            }

        } catch (JSONException e) {
            Log.i("Exceptrion", "MUpraseMerItemJSON：" + e.getMessage());
            e.printStackTrace();
        }
        return itemlist;
    }

    /**
     * Reads data_id from the activity's intent extras. A null activity, intent or extras, or an
     * empty id, makes it return without touching the database.
     */
    public static void markNewsRead(Activity context) {
        String dataId = null;
        if (context != null && context.getIntent() != null
                && context.getIntent().getExtras() != null) {
            dataId = context.getIntent().getExtras().getString("data_id");
        }
        if (!TextUtils.isEmpty(dataId)) {
            // The query below selects rows by dataId; doubling quotes turns an id such as a'b into
            // the literal 'a''b'.
            FinalDb db = FinalDb.create(context);
            // 转义单引号，避免拼接SQL时被注入
            List<UserNewsBean> userNewsBeans = db.findAllByWhere(
                    UserNewsBean.class, "dataId='" + dataId.replace("'", "''") + "'");
            if (userNewsBeans != null && userNewsBeans.size() > 0) {
                for (UserNewsBean userNewsBean : userNewsBeans) {
                    // Rows already checked are skipped, so reading the same news again does not
                    // lower the unread counter a second time.
                    if (userNewsBean.isHaveChecked()) {
                        continue;
                    }
                    userNewsBean.setHaveChecked(true);
                    db.update(userNewsBean);
                    // The global unread counter drops by one per matching unread row updated.
                    MyApplication.newsCounter.newsCenterNewsNumber--;
                }
            }
        }
    }

    /**
     * Class-level synchronization serializes calls, so two concurrent saves through this method
     * cannot both pass the duplicate check for the same merchant. A null db or bean saves nothing.
     * All stored beans are loaded and the new bean is saved only if none has the same buiID; with
     * an empty table it is always saved.
     */
    public synchronized static void saveBToken(FinalDb db, BTokenBuibean bean) {
        if(db == null || bean == null){
            return;
        }
        List<BTokenBuibean> btokenbeans = db.findAll(BTokenBuibean.class);
        if (btokenbeans != null && btokenbeans.size() > 0) {
            boolean alreadySaved = false;
            for (int i = 0; i < btokenbeans.size(); i++) {
                BTokenBuibean btokenbean = btokenbeans.get(i);
                // When stored beans exist, the new bean's buiID must not be null, because equals
                // is called on it.
                if (bean.getBuiID()
                        .equals(btokenbean.getBuiID())) {
                    alreadySaved = true;
                }
            }
            if (!alreadySaved) {
                db.save(bean);
            }
        } else {
            db.save(bean);
        }
    }
}
