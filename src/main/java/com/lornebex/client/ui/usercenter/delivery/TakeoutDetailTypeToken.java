/*
 * Gson TypeToken for TakeOutInfoBean used with MyTakeoutDetailActivity, so Gson can deserialize
 * JSON into that bean.
 */
package com.lornebex.client.ui.usercenter.delivery;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.TakeOutInfoBean;

class TakeoutDetailTypeToken extends TypeToken<TakeOutInfoBean> {
    final MyTakeoutDetailActivity activity;

    TakeoutDetailTypeToken(MyTakeoutDetailActivity activity) {
        this.activity = activity;
    }
}
