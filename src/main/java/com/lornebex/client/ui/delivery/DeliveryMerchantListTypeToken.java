/*
 * Gson type token for ArrayList<MerTakeoutListBean>. It lets a JSON array be parsed into that
 * generic list type, which erasure would otherwise lose.
 */
package com.lornebex.client.ui.delivery;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.MerTakeoutListBean;

import java.util.ArrayList;

class DeliveryMerchantListTypeToken extends TypeToken<ArrayList<MerTakeoutListBean>> {
    private final DeliveryMerchantListActivity activity;

    DeliveryMerchantListTypeToken(DeliveryMerchantListActivity activity) {
        this.activity = activity;
    }
}
