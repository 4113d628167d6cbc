/*
 * Gson TypeToken subclass that captures the generic type ArrayList<PayWayBean>, which
 * parsePaymentList uses to decode the payment list.
 */
package com.lornebex.client.base;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.PayWayBean;

import java.util.ArrayList;

class PayWayListToken extends TypeToken<ArrayList<PayWayBean>> {

    final BasePayActivity payActivity;

    PayWayListToken(BasePayActivity payActivity) {
        this.payActivity = payActivity;
    }
}
