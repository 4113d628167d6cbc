/*
 * Parses the business list JSON into the activity's allBuiList, then signals listHandler to
 * publish it. Each entry under "get_bui_stored_list" becomes a HaveSVCouponBuiBean holding its
 * coupons. Its distance is recomputed from coordinates when both are present, and businesses
 * without coupons are dropped. The list is sorted by ascending distance, and the bean marked
 * is_current with coupons is placed first. Finally a what=1 message carrying currentPage is sent,
 * so the handler can either replace or append.
 */
package com.lornebex.client.ui.svcoupon;

import android.os.Message;
import android.text.TextUtils;

import com.lornebex.client.bean.HaveSVCouponBuiBean;
import com.lornebex.client.bean.HaveSVCouponBuiBean.StoredValueCoupon;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ListParseTask implements Runnable {
    private final StoreValueCouponListActivity activity;
    private final String json;

    ListParseTask(StoreValueCouponListActivity activity, String json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            // A missing or non-array "get_bui_stored_list" throws JSONException here, before
            // allBuiList is cleared, so the previous contents stay.
            JSONArray orderArr = new JSONObject(json).getJSONArray("get_bui_stored_list");

            activity.allBuiList.clear();

            HaveSVCouponBuiBean bui;

            int lengthArr = orderArr.length();

            for (int i = 0; i < lengthArr; i++) {
                JSONObject dataJson = orderArr.optJSONObject(i);

                // optJSONObject yields null for non-object elements; those are skipped rather than
                // aborting the whole parse.
                if (dataJson != null) {
                    bui = new HaveSVCouponBuiBean();
                    // Each field is copied only when present and non-null, so absent keys leave
                    // the bean's defaults in place.
                    if (!dataJson.isNull("bui_id")) {
                        bui.setBui_id(dataJson.getInt("bui_id"));
                    }
                    if (!dataJson.isNull("bui_name")) {
                        bui.setBui_name(dataJson.getString("bui_name"));
                    }
                    if (!dataJson.isNull("bui_img")) {
                        bui.setBui_img(dataJson.getString("bui_img"));
                    }
                    if (!dataJson.isNull("bui_distance")) {
                        bui.setBui_distance(dataJson.getString("bui_distance"));
                    }
                    if (!dataJson.isNull("bui_lot")) {
                        bui.setBui_lot(dataJson.getString("bui_lot"));
                    }
                    if (!dataJson.isNull("bui_lat")) {
                        bui.setBui_lat(dataJson.getString("bui_lat"));
                    }
                    if (!dataJson.isNull("is_current")) {
                        bui.setIs_current(dataJson.getInt("is_current"));
                    }
                    if (!dataJson.isNull("stored_num")) {
                        bui.setStored_num(dataJson.getInt("stored_num"));
                    }
                    if (!dataJson.isNull("stored_list")) {
                        JSONArray couponArray = dataJson.getJSONArray("stored_list");
                        ArrayList<StoredValueCoupon> coupons = new ArrayList<StoredValueCoupon>();
                        int len = couponArray.length();
                        for (int j = 0; j < len; j++) {
                            JSONObject couponJson = couponArray.optJSONObject(j);
                            if (couponJson != null) {
                                StoredValueCoupon coupon = new StoredValueCoupon();
                                if (!couponJson.isNull("sc_id")) {
                                    coupon.setSc_id(couponJson.getInt("sc_id"));
                                }
                                if (!couponJson.isNull("sc_title")) {
                                    coupon.setSc_title(couponJson.getString("sc_title"));
                                }
                                if (!couponJson.isNull("sc_face_money")) {
                                    // Money values are read as double and narrowed to float for
                                    // the setters, keeping only float precision.
                                    coupon.setSc_face_money((float) couponJson.getDouble("sc_face_money"));
                                }
                                if (!couponJson.isNull("sc_money")) {
                                    coupon.setSc_money((float) couponJson.getDouble("sc_money"));
                                }
                                coupons.add(coupon);
                            }
                        }
                        bui.setSvCoupons(coupons);
                    }

                    String lat = bui.getBui_lat();
                    String lot = bui.getBui_lot();

                    // Replace the server distance with the one from the current location
                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lot)) {
                        // The computed distance is stored as a string, because DistanceComparator
                        // and the adapter parse bui_distance back from text.
                        bui.setBui_distance("" + activity.distanceTo(lat, lot));
                    }

                    // A current business with coupons is held in selectedBui instead of the list,
                    // so the sort below cannot move it; a business with no coupons is kept in
                    // neither.
                    if (bui.getIs_current() == 1 && bui.getSvCoupons().size() > 0) {
                        activity.selectedBui = bui;
                    } else if (bui.getSvCoupons().size() > 0) {
                        activity.allBuiList.add(bui);
                    }
                }
            }

            // Sorts by parsed distance, so every remaining bean needs a numeric bui_distance
            // string or parseDouble throws.
            Collections.sort(activity.allBuiList, new DistanceComparator(this));

            if (activity.selectedBui != null) {
                // Inserting after the sort pins the current business at index 0.
                activity.allBuiList.add(0, activity.selectedBui);
            }

            Message msg = activity.listHandler.obtainMessage(1);
            // arg1 carries currentPage; ListHandler clears buiList first only when this is 0.
            msg.arg1 = activity.currentPage;
            msg.sendToTarget();
        } catch (JSONException e) {
            // On a parse error no message is sent to listHandler, so the displayed list is not
            // updated.
            System.out.println(e.getStackTrace()[2] + " : " + e.getMessage());
            e.printStackTrace();
        }
    }
}
