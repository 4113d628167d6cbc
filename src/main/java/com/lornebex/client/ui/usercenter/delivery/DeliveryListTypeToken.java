/*
 * Captures the generic type ArrayList<DeliveryBean> in a Gson TypeToken subclass, so Gson can
 * deserialize a JSON array into DeliveryBean objects.
 */
package com.lornebex.client.ui.usercenter.delivery;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.DeliveryBean;

import java.util.ArrayList;

class DeliveryListTypeToken extends TypeToken<ArrayList<DeliveryBean>> {
    final MyDeliveryActivity activity;

    DeliveryListTypeToken(MyDeliveryActivity activity) {
        this.activity = activity;
    }
}
