/*
 * Joins the pc_num values of chosen coupons into one comma-separated string, taken either from a
 * flat list or from a map of maps. It returns an empty string when there is nothing to join.
 */
package com.lornebex.client.ui.usercenter.coupon;

import com.lornebex.client.bean.MyCouponBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class CouponNumbers {
    public static String joinCouponNumbers(ArrayList<MyCouponBean> chosenCoupons) {
        String coupons = "";
        // Null or empty input returns "".
        if (chosenCoupons != null && chosenCoupons.size() != 0) {
            StringBuffer buffer = new StringBuffer();
            for (MyCouponBean coupon : chosenCoupons) {
                buffer.append(coupon.getPc_num());
                buffer.append(",");
            }
            // The pattern ",$" strips only the single trailing comma, so "A,B," becomes "A,B".
            coupons = buffer.toString().replaceAll(",$", "");// 去掉最后一个","
        }
        return coupons;
    }

    public static String joinNestedCouponNumbers(HashMap<String, HashMap<String, MyCouponBean>> chosenCoupons) {
        String coupons = "";
        if (chosenCoupons != null && chosenCoupons.size() != 0) {
            StringBuffer buffer = new StringBuffer();
            // The order follows HashMap iteration, not the order in which coupons were added. Only
            // the inner maps' values are used, and an empty inner map adds nothing.
            Collection<HashMap<String, MyCouponBean>> values = chosenCoupons.values();
            Iterator<HashMap<String, MyCouponBean>> iterator = values.iterator();
            while (iterator.hasNext()) {
                Collection<MyCouponBean> innerCoupons = iterator.next().values();
                for (MyCouponBean coupon : innerCoupons) {
                    buffer.append(coupon.getPc_num());
                    buffer.append(",");
                }
            }
            coupons = buffer.toString().replaceAll(",$", "");// 去掉最后一个","
        }
        return coupons;
    }
}
