/*
 * Gson TypeToken subclass that captures ArrayList<MyCouponBean>, so a JSON array can be parsed
 * into that generic list.
 */
package com.lornebex.client.ui.usercenter.coupon;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.MyCouponBean;

import java.util.ArrayList;

class ChoiceCouponListTypeToken extends TypeToken<ArrayList<MyCouponBean>> {
    final MyCouponChoiceActivity activity;

    ChoiceCouponListTypeToken(MyCouponChoiceActivity activity) {
        this.activity = activity;
    }
}
