/*
 * Gson type token with the same target type as DeliveryMerchantListTypeToken,
 * ArrayList<MerTakeoutListBean>. It lets Gson parse a JSON array into that generic list despite
 * erasure.
 */
package com.lornebex.client.ui.delivery;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.MerTakeoutListBean;

import java.util.ArrayList;

class DeliveryMerchantSearchTypeToken extends TypeToken<ArrayList<MerTakeoutListBean>> {
    private final DeliveryMerchantSearchListActivity activity;

    DeliveryMerchantSearchTypeToken(DeliveryMerchantSearchListActivity activity) {
        this.activity = activity;
    }
}
