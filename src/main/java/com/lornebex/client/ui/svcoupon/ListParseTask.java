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

/**
 * Parses the business list response into activity.allBuiList, then posts message 1 with the
 * current page index to listHandler. The visible list is updated there, not here.
 */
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
            JSONArray orderArr = new JSONObject(json).getJSONArray("get_bui_stored_list");

            // Every run replaces allBuiList entirely. ListHandler then decides, from the page
            // index, whether to replace or append to buiList.
            activity.allBuiList.clear();

            HaveSVCouponBuiBean b;

            int lengthArr = orderArr.length();

            for (int i = 0; i < lengthArr; i++) {
                // Entries that are not objects are skipped. Absent or null fields leave the bean's
                // defaults.
                JSONObject dataJson = orderArr.optJSONObject(i);

                if (dataJson != null) {
                    b = new HaveSVCouponBuiBean();
                    if (!dataJson.isNull("bui_id")) {
                        b.setBui_id(dataJson.getInt("bui_id"));
                    }
                    if (!dataJson.isNull("bui_name")) {
                        b.setBui_name(dataJson.getString("bui_name"));
                    }
                    if (!dataJson.isNull("bui_img")) {
                        b.setBui_img(dataJson.getString("bui_img"));
                    }
                    if (!dataJson.isNull("bui_distance")) {
                        b.setBui_distance(dataJson.getString("bui_distance"));
                    }
                    if (!dataJson.isNull("bui_lot")) {
                        b.setBui_lot(dataJson.getString("bui_lot"));
                    }
                    if (!dataJson.isNull("bui_lat")) {
                        b.setBui_lat(dataJson.getString("bui_lat"));
                    }
                    if (!dataJson.isNull("is_current")) {
                        b.setIs_current(dataJson.getInt("is_current"));
                    }
                    if (!dataJson.isNull("stored_num")) {
                        b.setStored_num(dataJson.getInt("stored_num"));
                    }
                    if (!dataJson.isNull("stored_list")) {
                        JSONArray cJson = dataJson.getJSONArray("stored_list");
                        ArrayList<StoredValueCoupon> dList = new ArrayList<StoredValueCoupon>();
                        int len = cJson.length();
                        for (int j = 0; j < len; j++) {
                            JSONObject jSub = cJson.optJSONObject(j);
                            if (jSub != null) {
                                StoredValueCoupon sub = new StoredValueCoupon();
                                if (!jSub.isNull("sc_id")) {
                                    sub.setSc_id(jSub.getInt("sc_id"));
                                }
                                if (!jSub.isNull("sc_title")) {
                                    sub.setSc_title(jSub.getString("sc_title"));
                                }
                                if (!jSub.isNull("sc_face_money")) {
                                    // Amounts are parsed as double and narrowed to float.
                                    sub.setSc_face_money((float) jSub.getDouble("sc_face_money"));
                                }
                                if (!jSub.isNull("sc_money")) {
                                    sub.setSc_money((float) jSub.getDouble("sc_money"));
                                }
                                dList.add(sub);
                            }
                        }
                        b.setSvCoupons(dList);
                    }

                    String lat = b.getBui_lat();
                    String lot = b.getBui_lot();

                    // Replace the server distance with the one from the current location
                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lot)) {
                        // Businesses lacking either coordinate keep the distance string sent by
                        // the server.
                        b.setBui_distance("" + activity.distanceTo(lat, lot));
                    }

                    // A business flagged is_current with at least one coupon is held as
                    // selectedBui instead of being listed. If several are flagged, the last one
                    // wins. Businesses without coupons are dropped.
                    if (b.getIs_current() == 1 && b.getSvCoupons().size() > 0) {
                        activity.selectedBui = b;
                    } else if (b.getSvCoupons().size() > 0) {
                        activity.allBuiList.add(b);
                    }
                }
            }

            // Sorting runs before the current business is inserted, so it stays at index 0
            // whatever its distance.
            Collections.sort(activity.allBuiList, new DistanceComparator(this));

            if (activity.selectedBui != null) {
                activity.allBuiList.add(0, activity.selectedBui);
            }

            Message msg = activity.listHandler.obtainMessage(1);
            msg.arg1 = activity.currentPage;
            msg.sendToTarget();
        } catch (JSONException e) {
            // A parse error aborts the whole page. No message is posted, so the visible list keeps
            // its earlier content.
            System.out.println(e.getStackTrace()[2] + " : " + e.getMessage());
            e.printStackTrace();
        }
    }
}
