/*
 * Turns server JSON responses into app beans and string lists. parseIndentList is static and
 * returns a new list, while parseBusList and parseSetInfo fill lists supplied by the caller. All
 * three catch parse errors instead of throwing, so a malformed response shows up as a short or
 * empty list and a printed stack trace.
 */
package com.lornebex.client.net;

import android.content.Context;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.bean.BusInfo;
import com.lornebex.client.bean.MerIndentBean;
import com.lornebex.client.config.ApiConstants;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser implements ApiConstants {

    /**
     * Supplies string resources for parseBusList's log messages; the static parseIndentList uses
     * the application context instead.
     */
    Context context;

    public JsonParser(Context context) {
        this.context = context;
    }

    /**
     * Expects {"indent_buser_list":{"indent_list":[...]}}, and a missing level or non-array throws
     * JSONException, which returns the empty list. Entries are appended one by one. If the third
     * entry has a non-numeric in_show_status, getInt throws and only the first two are returned.
     */
    public static ArrayList<MerIndentBean> parseIndentList(String data) {
        ArrayList<MerIndentBean> indentList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject indentBus = jsonObject.getJSONObject("indent_buser_list");
            JSONArray indents = indentBus.getJSONArray("indent_list");
            if(indents != null&&indents.length() > 0){
                for(int i = 0; i < indents.length(); i++){
                    MerIndentBean indentBean = new MerIndentBean();
                    // jsonObject now holds the current entry; the top-level object is not needed
                    // once indents has been extracted.
                    jsonObject = (JSONObject) indents.get(i);
                    // Each field is copied only when its key exists, so the bean keeps its default
                    // otherwise. in_phone, in_sex and in_name fill the pus* setters, and
                    // bul_number fills the seat number.
                    if(jsonObject.has("pus_id")){
                        indentBean.setPusID(jsonObject.getString("pus_id"));
                    }

                    if(jsonObject.has("in_btime")){
                        indentBean.setInBtime(jsonObject.getString("in_btime"));
                    }

                    if(jsonObject.has("in_etime")){
                        indentBean.setInEtime(jsonObject.getString("in_etime"));
                    }

                    if(jsonObject.has("in_text")){
                        indentBean.setInText(jsonObject.getString("in_text"));
                    }

                    if(jsonObject.has("in_pnum")){
                        indentBean.setInPnum(jsonObject.getString("in_pnum"));
                    }

                    if(jsonObject.has("in_first_time")){
                        indentBean.setInFirstTime(jsonObject.getString("in_first_time"));
                    }

                    if(jsonObject.has("in_status")){
                        indentBean.setInStatus(jsonObject.getString("in_status"));
                    }

                    if(jsonObject.has("in_show_status")){
                        indentBean.setInShowStatus(jsonObject.getInt("in_show_status"));
                    }

                    if(jsonObject.has("in_phone")){
                        indentBean.setPusPhone(jsonObject.getString("in_phone"));
                    }

                    if(jsonObject.has("in_expired")){
                        indentBean.setInExpired(jsonObject.getString("in_expired"));
                    }

                    if(jsonObject.has("in_num")){
                        indentBean.setInNum(jsonObject.getString("in_num"));
                    }

                    if(jsonObject.has("countdown")){
                        indentBean.setCountDown(jsonObject.getInt("countdown"));
                    }

                    if(jsonObject.has("in_reason")){
                        indentBean.setInReason(jsonObject.getString("in_reason"));
                    }

                    if(jsonObject.has("in_sex")){
                        indentBean.setPusSex(jsonObject.getString("in_sex"));
                    }

                    if(jsonObject.has("in_name")){
                        indentBean.setPusName(jsonObject.getString("in_name"));
                    }

                    if(jsonObject.has("bul_number")){
                        indentBean.setSeatNo(jsonObject.getString("bul_number"));
                    }

                    if(jsonObject.has("buo_status")){
                        indentBean.setPayStatus(jsonObject.getString("buo_status"));
                    }

                    if(jsonObject.has("indent_show_info")){
                        indentBean.setShowTimeInfoTap(jsonObject.getString("indent_show_info"));
                    }

                    // These three are set on every entry: a missing in_ispay or begin_time becomes
                    // -1, and a missing buo_price becomes the nothing string resource.
                    indentBean.setIn_ispay(jsonObject.optInt("in_ispay", -1));

                    indentBean.setBegin_time(jsonObject.optLong("begin_time", -1));

                    indentBean.setBuo_price(jsonObject.optString("buo_price", MyApplication.getAppContext().getString(R.string.nothing)));
                    indentList.add(indentBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return indentList;
    }

    /**
     * Appends to busList without clearing it, expecting {"D":{"get_bui_list":[...]}}. Every key is
     * read with getString, so a missing one ends the loop through the catch, and buses added
     * before the failing entry stay in the list.
     */
    public void parseBusList(String data, ArrayList<BusInfo> busList) {
        LogUtil.logInfo("JsonUtils", context.getString(R.string.get_near_mer) + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject D = jsonObject.getJSONObject("D");
            JSONArray MD = D.getJSONArray("get_bui_list");
            for (int i = 0; i < MD.length(); i++) {
                JSONObject bindData = MD.getJSONObject(i);
                BusInfo mb = new BusInfo();
                mb.setAd_user(bindData.getString("ad_user"));
                mb.setBt_id(bindData.getString("bt_id"));
                mb.setBui_address(bindData.getString("bui_address"));
                mb.setBui_area(bindData.getString("bui_area"));
                mb.setBui_call(bindData.getString("bui_call"));
                mb.setBui_desc(bindData.getString("bui_desc"));
                mb.setBui_http(bindData.getString("bui_http"));
                mb.setBui_id(bindData.getString("bui_id"));
                mb.setBui_lat(bindData.getString("bui_lat"));
                mb.setBui_lot(bindData.getString("bui_lot"));
                mb.setBui_name(bindData.getString("bui_name"));
                mb.setBus_id(bindData.getString("bus_id"));
                mb.setIs_current(bindData.getString("is_current"));
                // The time is the client's parse moment in milliseconds as text, not a server
                // value, so buses from one call carry nearly equal times.
                mb.setTime(System.currentTimeMillis() + "");
                mb.setBui_img(bindData.getString("bui_img"));
                busList.add(mb);
            }
            // The logged count covers the whole list, including entries that were in it before
            // this call.
            LogUtil.logInfo("JsonUtils", context.getString(R.string.get_near_mer_number) + busList.size());
        } catch (Exception e) {
            LogUtil.logError("JsonUtils", e);
            e.printStackTrace();
        }
    }

    /**
     * 选座配置信息
     */
    public void parseSetInfo(String indent_info, ArrayList<String> ymd, ArrayList<String> hi, ArrayList<String> in_pnum) {
        // Clearing first means a failed parse leaves all three lists empty rather than holding
        // stale values.
        ymd.clear();
        hi.clear();
        in_pnum.clear();
        try {
            JSONObject jsonObject = new JSONObject(indent_info);
            // All three arrays are fetched before anything is added, so a missing ymd, hi or
            // in_pnum fails the whole call. Each array is copied independently, so the lists may
            // differ in length, and numeric elements become text, such as 3 becoming "3".
            JSONArray ymd_arr = jsonObject.getJSONObject("indent_setinfo").getJSONArray("ymd");
            JSONArray hi_arr = jsonObject.getJSONObject("indent_setinfo").getJSONArray("hi");
            JSONArray pnum_arr = jsonObject.getJSONObject("indent_setinfo").getJSONArray("in_pnum");
            if (ymd_arr != null && hi_arr != null && pnum_arr != null) {
                for (int i = 0; i < ymd_arr.length(); i++) {
                    ymd.add(ymd_arr.get(i).toString());
                }
                for (int i = 0; i < hi_arr.length(); i++) {
                    hi.add(hi_arr.get(i).toString());
                }
                for (int i = 0; i < pnum_arr.length(); i++) {
                    in_pnum.add(pnum_arr.get(i).toString());
                }
            }
        } catch (Exception e) {
            LogUtil.logError("JsonUtils", e);
            e.printStackTrace();
        }
    }
}
