/*
 * Gson TypeToken subclass that captures ArrayList<MyCouponBean>, so a JSON array can be parsed
 * into that generic list.
 */
package com.lornebex.client.ui.usercenter.coupon;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.MyCouponBean;

import java.util.ArrayList;

class CouponListTypeToken extends TypeToken<ArrayList<MyCouponBean>> {
    final MyCouponActivity activity;

    CouponListTypeToken(MyCouponActivity activity) {
        this.activity = activity;
    }
}
