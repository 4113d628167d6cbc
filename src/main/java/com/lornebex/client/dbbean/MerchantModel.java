/*
 * Holds one merchant's data as a flat, Serializable bean mapped by the afinal SQLite annotations
 * to the merchant table. Callers fill most fields through setters. Reviews are the exception:
 * addAllPuserAssessments parses them from a JSON array into the inner PuserAssessment list. setGps
 * stores the merchant's coordinates and, given a positive current position, derives distance.
 * compareTo then combines distance with score to order merchants by higher score first and shorter
 * distance second. Many String getters turn null into "", while others return their own defaults
 * or the raw field, so check each getter before relying on a non-null result.
 */
package com.lornebex.client.dbbean;

import android.text.TextUtils;

import com.lornebex.client.util.LocationHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @description 商家数据模型
 */
@Table(name = "merchant")
public class MerchantModel implements Serializable, Comparable<MerchantModel> {

    /**
     * Serialization version constant; changing it makes instances serialized under the old value
     * unreadable by standard Java deserialization.
     */
    @Transient
    public static final long serialVersionUID = 1590918L;
    /**
     * Table key, 0 until set; OrderFormModel declares its own id and overrides getId and setId, so
     * on an order this field is never reached through those methods.
     */
    @Id
    private int id = 0;
    /**
     * Starts as "" rather than null, but getBuiID returns the field unchanged, so a setBuiID(null)
     * reaches callers as null.
     */
    private String buiID = "";// 商家id
    private String isCurrent;
    private String name; // 商户名称
    private String address; // 地址
    private String zipCode; // 邮编
    private String netAddr; // 网络地址
    private String phone; // 电话
    /**
     * Latitude kept as text; setGps parses it with Double.parseDouble, so it must hold a numeric
     * string whenever a distance is computed.
     */
    private String lat; // 纬度
    private String lot; // 经度
    private int isbranch; // 是否针对分店
    private double mg_high_discount;
    private String mg_high_level; // 消费层级
    private double mg_lower_discount; // 下面单位 折扣
    private int mg_level_id; // 下一层级ID
    private int coupon_isalert;
    private int is_guide;
    private String bui_member_desc; // 会员兑换描述
    private int bui_current_ismember;
    private int item_length;
    private String indent; // 预约描述
    private int buiSeatReserve; // 是否在平台支持预订
    private int buiIsPay; // 是否在平台支持支付
    private String buiOpenTime; // 商户营业时间
    private String buiBroadcast; // 商家公告
    private String buiStartTime;
    private String buiEndTime;
    private String busID; // 商家ID
    /**
     * Primary sort key in compareTo, where a higher score sorts earlier.
     */
    private int score; // 评分分数
    private String buiDiscountInfo;
    private String lastTime; // 最晚预订时间
    private String buiIndentInfo; // 预订结果文案提示
    private double bui_indent_dis; // 预定优惠信息折扣
    private int bui_ismember; // 会员预约开关
    private double bui_discount; // 会员折扣
    private int bui_level; // 会员等级
    private int buiWifi;// 是否提供wifi
    private int bui_isbuser; // 是否商户会员
    private int bui_pscore;
    private int bui_iscash; // 是否现金付款
    private int bui_isindent; // 是否进行预约
    private String buiConsume; // 人均消费
    private double bui_takeout_ship; // 外卖配送费
    private String picUrl = ""; // 图片路径

    private int bui_isfrist_order;

    private double bui_takeout_money; // 外卖最低起送价格
    private int bui_isstore;
    private int bui_istakeout;
    private String bui_ispay_url;
    private String bui_store_url; // 商圈星级链接
    private String wx_id;
    private int iscollect; // 收藏状态

    /**
     * Secondary sort key in compareTo; filled by setGps or setDistance and left at 0 when no
     * current position was given.
     */
    private int distance;
    private int assessment_count;// 评价条数
    private String ad_img;
    private int ad_type;
    private String ad_url;
    private String buiMac; // 商家路由MAC
    /**
     * Created with the object, so the getter never starts out null; addAllPuserAssessments only
     * appends to it.
     */
    private List<PuserAssessment> puserAssessmentList = new ArrayList<PuserAssessment>();


    /**
     * Appends one PuserAssessment per array element and never clears earlier entries, so parsing
     * the same array twice doubles the list. A null or empty array leaves the list as it was.
     */
    public void addAllPuserAssessments(JSONArray assessmentArray) {
        if (assessmentArray != null && assessmentArray.length() > 0) {
            for (int i = 0; i < assessmentArray.length(); i++) {
                try {
                    // get(i) can throw JSONException; the catch below logs it and skips only this
                    // element, and the loop goes on with the next index.
                    JSONObject item = (JSONObject) assessmentArray.get(i);
                    PuserAssessment puserAssessment = new PuserAssessment();
                    // optInt yields 0 when pam_id is absent or not numeric, and each optString
                    // below yields "" for a missing key, so the review's fields are never null
                    // after parsing.
                    puserAssessment.setPam_id(item.optInt("pam_id"));
                    puserAssessment.setPam_taste(item.optString("pam_taste", ""));
                    puserAssessment.setPam_assessment(item.optString("pam_assessment", ""));
                    puserAssessment.setPam_first_time(item.optString("pam_first_time", ""));
                    puserAssessment.setTo_name(item.optString("to_name", ""));
                    puserAssessment.setTo_id(item.optString("to_id", ""));
                    puserAssessment.setTaste(item.optString("taste", ""));
                    puserAssessmentList.add(puserAssessment);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Orders by score descending, then distance ascending. Example: this.score 5 and other.score 3
     * give 3 - 5 = -2, so this merchant sorts first.
     */
    @Override
    public int compareTo(MerchantModel other) {
        // 按评分降序，评分相同时按距离升序
        int complexCompare = other.score - this.score;
        if (complexCompare == 0) {
            // Reached only on equal scores. Example: this.distance 100 and other 250 give 100 -
            // 250 = -150, so the nearer merchant comes first; equal score and distance return 0.
            complexCompare = this.distance - other.getDistance();
        }
        return complexCompare;
    }

    public double getBui_indent_dis() {
        return bui_indent_dis;
    }

    public void setBui_indent_dis(double bui_indent_dis) {
        this.bui_indent_dis = bui_indent_dis;
    }

    public String getBui_member_desc() {
        return bui_member_desc;
    }

    public void setBui_member_desc(String bui_member_desc) {
        this.bui_member_desc = bui_member_desc;
    }

    public int getBui_ismember() {
        return bui_ismember;
    }

    public void setBui_ismember(int bui_ismember) {
        this.bui_ismember = bui_ismember;
    }


    public double getBui_discount() {
        return bui_discount;
    }

    public void setBui_discount(double bui_discount) {
        this.bui_discount = bui_discount;
    }

    public int getBui_level() {
        return bui_level;
    }

    public void setBui_level(int bui_level) {
        this.bui_level = bui_level;
    }

    public double getMg_high_discount() {
        return mg_high_discount;
    }

    public void setMg_high_discount(double mg_high_discount) {
        this.mg_high_discount = mg_high_discount;
    }

    public String getMg_high_level() {
        return mg_high_level;
    }

    public void setMg_high_level(String mg_high_level) {
        this.mg_high_level = mg_high_level;
    }

    public double getMg_lower_discount() {
        return mg_lower_discount;
    }

    public void setMg_lower_discount(double mg_lower_discount) {
        this.mg_lower_discount = mg_lower_discount;
    }

    public int getMg_level_id() {
        return mg_level_id;
    }

    public void setMg_level_id(int mg_level_id) {
        this.mg_level_id = mg_level_id;
    }

    public String getBuiID() {
        return buiID;
    }

    public void setBuiID(String buiID) {
        this.buiID = buiID;
    }

    /**
     * Returns "" for a null name; on an OrderFormModel this method is overridden and reads that
     * class's own name field instead.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode == null ? "" : zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getNetAddr() {
        return netAddr == null ? "" : netAddr;
    }

    public void setNetAddr(String netAddr) {
        this.netAddr = netAddr;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLat() {
        return lat == null ? "" : lat;
    }

    public String getLot() {
        return lot == null ? "" : lot;
    }

    /**
     * Saves the merchant coordinates, then derives distance only when both current coordinates are
     * above 0. For example, a currLat of 0 leaves distance at its previous value, which is 0 for a
     * new object. Both Double arguments must be non-null, because they are unboxed for the
     * comparison.
     */
    public void setGps(String lat, String lot, Double currLat, Double currLot) {
        this.lat = lat;
        this.lot = lot;
        if (currLot > 0 && currLat > 0) {
            // The helper receives longitude before latitude for both points, and its double result
            // is truncated to int, so 152.9 becomes 152. Double.parseDouble throws for null or
            // non-numeric lat or lot text, so those must be valid here.
            distance = (int) LocationHelper.planarDistance(currLot, currLat, Double.parseDouble(this.lot),
                    Double.parseDouble(this.lat));
        }
    }

    /**
     * Unlike setGps, setLat and setLot store the text only and leave distance unchanged.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getBuiMac() {
        return buiMac;
    }

    public String getPicUrl() {
        return picUrl == null ? "" : picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getIndent() {
        return indent == null ? "" : indent;
    }

    public void setIndent(String indent) {
        this.indent = indent;
    }

    public int getBuiIsPay() {
        return buiIsPay;
    }

    public void setBuiIsPay(int buiIsPay) {
        this.buiIsPay = buiIsPay;
    }

    public int getBuiSeatReserve() {
        return buiSeatReserve;
    }

    public void setBuiSeatReserve(int buiSeatReserve) {
        this.buiSeatReserve = buiSeatReserve;
    }

    public String getBuiConsume() {
        return buiConsume == null ? "" : buiConsume;
    }

    public void setBuiConsume(String buiConsume) {
        this.buiConsume = buiConsume;
    }

    public int getBuiWifi() {
        return buiWifi;
    }

    public void setBuiWifi(int buiWifi) {
        this.buiWifi = buiWifi;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;

    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one reads as "0".
     */
    public String getIsCurrent() {
        return TextUtils.isEmpty(isCurrent) ? "0" : isCurrent;
    }

    public void setIsCurrent(String isCurrent) {
        this.isCurrent = isCurrent;
    }

    public String getBuiOpenTime() {
        return buiOpenTime == null ? "" : buiOpenTime;
    }

    public void setBuiOpenTime(String buiOpenTime) {
        this.buiOpenTime = buiOpenTime;
    }

    /**
     * Only null becomes "00:00"; an empty string is returned as it is.
     */
    public String getBuiEndTime() {
        return buiEndTime == null ? "00:00" : buiEndTime;
    }

    public String getBusID() {
        return busID == null ? "" : busID;
    }

    public void setBusID(String busID) {
        this.busID = busID;
    }

    public void setBuiEndTime(String buiEndTime) {
        this.buiEndTime = buiEndTime;
    }

    public String getBuiBroadcast() {
        return buiBroadcast == null ? "" : buiBroadcast;
    }

    public void setBuiBroadcast(String buiBroadcast) {
        this.buiBroadcast = buiBroadcast;
    }

    /**
     * Same rule as getBuiEndTime: null gives "00:00", while any stored text, including "", is
     * returned unchanged.
     */
    public String getBuiStartTime() {
        return buiStartTime == null ? "00:00" : buiStartTime;
    }

    public void setBuiStartTime(String buiStartTime) {
        this.buiStartTime = buiStartTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Unlike the null-to-empty getters, this returns the field unchanged, so it is null when
     * unset; the URL, wx_id and ad getters below behave the same way.
     */
    public String getBuiDiscountInfo() {
        return buiDiscountInfo;
    }

    public void setBuiDiscountInfo(String buiDiscountInfo) {
        this.buiDiscountInfo = buiDiscountInfo;
    }

    public String getLastTime() {
        return lastTime == null ? "" : lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getBuiIndentInfo() {
        return buiIndentInfo == null ? "" : buiIndentInfo;
    }

    public void setBuiIndentInfo(String buiIndentInfo) {
        this.buiIndentInfo = buiIndentInfo;
    }

    public int getBui_isbuser() {
        return bui_isbuser;
    }

    public void setBui_isbuser(int bui_isbuser) {
        this.bui_isbuser = bui_isbuser;
    }

    public int getBui_pscore() {
        return bui_pscore;
    }

    public void setBui_pscore(int bui_pscore) {
        this.bui_pscore = bui_pscore;
    }

    public int getBui_iscash() {
        return bui_iscash;
    }

    public void setBui_iscash(int bui_iscash) {
        this.bui_iscash = bui_iscash;
    }

    public int getBui_isindent() {
        return bui_isindent;
    }

    public void setBui_isindent(int bui_isindent) {
        this.bui_isindent = bui_isindent;
    }

    public double getBui_takeout_ship() {
        return bui_takeout_ship;
    }

    public void setBui_takeout_ship(double bui_takeout_ship) {
        this.bui_takeout_ship = bui_takeout_ship;
    }

    public double getBui_takeout_money() {
        return bui_takeout_money;
    }

    public void setBui_takeout_money(double bui_takeout_money) {
        this.bui_takeout_money = bui_takeout_money;
    }

    public int getBui_isstore() {
        return bui_isstore;
    }

    public void setBui_isstore(int bui_isstore) {
        this.bui_isstore = bui_isstore;
    }

    public int getBui_istakeout() {
        return bui_istakeout;
    }

    public void setBui_istakeout(int bui_istakeout) {
        this.bui_istakeout = bui_istakeout;
    }

    public String getBui_ispay_url() {
        return bui_ispay_url;
    }

    public void setBui_ispay_url(String bui_ispay_url) {
        this.bui_ispay_url = bui_ispay_url;
    }

    public String getBui_store_url() {
        return bui_store_url;
    }

    public void setBui_store_url(String bui_store_url) {
        this.bui_store_url = bui_store_url;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

    /**
     * 0 until setGps computes a value or setDistance assigns one; compareTo reads it directly.
     */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes show up in this model and in
     * later appends.
     */
    public List<PuserAssessment> getPuserAssessmentList() {
        return puserAssessmentList;
    }

    public int getIs_guide() {
        return is_guide;
    }

    public void setIs_guide(int is_guide) {
        this.is_guide = is_guide;
    }

    public int getCoupon_isalert() {
        return coupon_isalert;
    }

    public void setCoupon_isalert(int coupon_isalert) {
        this.coupon_isalert = coupon_isalert;
    }

    public int getItem_length() {
        return item_length;
    }

    public void setItem_length(int item_length) {
        this.item_length = item_length;
    }

    public int getBui_current_ismember() {
        return bui_current_ismember;
    }

    public void setBui_current_ismember(int bui_current_ismember) {
        this.bui_current_ismember = bui_current_ismember;
    }


    public String getWx_id() {
        return wx_id;
    }

    public void setWx_id(String wx_id) {
        this.wx_id = wx_id;
    }

    public int getBui_isfrist_order() {
        return bui_isfrist_order;
    }

    public void setBui_isfrist_order(int bui_isfrist_order) {
        this.bui_isfrist_order = bui_isfrist_order;
    }


    public int getAssessment_count() {
        return assessment_count;
    }

    public void setAssessment_count(int assessment_count) {
        this.assessment_count = assessment_count;
    }

    public String getAd_img() {
        return ad_img;
    }

    public void setAd_img(String ad_img) {
        this.ad_img = ad_img;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public int getIsbranch() {
        return isbranch;
    }

    public void setIsbranch(int isbranch) {
        this.isbranch = isbranch;
    }

    /**
     * A non-static inner class: each review holds a reference to the MerchantModel that created it
     * and can only be built through such an instance, as addAllPuserAssessments does. Serializing
     * a review therefore also serializes that merchant.
     */
    public class PuserAssessment implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The getters below return these fields as stored; when filled by addAllPuserAssessments,
         * each String is "" for a missing JSON key and pam_id is 0.
         */
        private int pam_id;

        private String pam_taste;

        private String pam_assessment;

        private String pam_first_time;

        private String to_name;

        private String to_id;

        private String taste;

        public String getPam_assessment() {
            return pam_assessment;
        }

        public void setPam_assessment(String pam_assessment) {
            this.pam_assessment = pam_assessment;
        }

        public String getPam_first_time() {
            return pam_first_time;
        }

        public void setPam_first_time(String pam_first_time) {
            this.pam_first_time = pam_first_time;
        }

        public int getPam_id() {
            return pam_id;
        }

        public void setPam_id(int pam_id) {
            this.pam_id = pam_id;
        }

        public String getPam_taste() {
            return pam_taste;
        }

        public void setPam_taste(String pam_taste) {
            this.pam_taste = pam_taste;
        }

        public String getTaste() {
            return taste;
        }

        public void setTaste(String taste) {
            this.taste = taste;
        }

        public String getTo_id() {
            return to_id;
        }

        public void setTo_id(String to_id) {
            this.to_id = to_id;
        }

        public String getTo_name() {
            return to_name;
        }

        public void setTo_name(String to_name) {
            this.to_name = to_name;
        }
    }
}
