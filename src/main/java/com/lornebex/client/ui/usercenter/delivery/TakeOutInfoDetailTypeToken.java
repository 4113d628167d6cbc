/*
 * Gson TypeToken for TakeOutInfoBean, letting Gson deserialize a JSON object into that bean for
 * MyDeliveryDetail.
 */
package com.lornebex.client.ui.usercenter.delivery;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.TakeOutInfoBean;

class TakeOutInfoDetailTypeToken extends TypeToken<TakeOutInfoBean> {
    final MyDeliveryDetail detail;

    TakeOutInfoDetailTypeToken(MyDeliveryDetail detail) {
        this.detail = detail;
    }
}
