/*
 * Gson TypeToken for TakeOutInfoBean held by MyTakeoutDetailActivity, letting Gson turn a JSON
 * object into that bean type.
 */
package com.lornebex.client.ui.usercenter.delivery;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.TakeOutInfoBean;

class TakeoutInfoTypeToken extends TypeToken<TakeOutInfoBean> {
    final MyTakeoutDetailActivity activity;

    TakeoutInfoTypeToken(MyTakeoutDetailActivity myTakeoutDetailActivity) {
        this.activity = myTakeoutDetailActivity;
    }
}
