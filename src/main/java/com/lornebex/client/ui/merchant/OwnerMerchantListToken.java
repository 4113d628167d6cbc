/*
 * Gson TypeToken subclass recording ArrayList<IndexBuiListBean> as its generic type, so a JSON
 * array can be parsed into that list.
 */
package com.lornebex.client.ui.merchant;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.IndexBuiListBean;

import java.util.ArrayList;

class OwnerMerchantListToken extends TypeToken<ArrayList<IndexBuiListBean>> {
    private final MerchantInfoFragment owner;

    OwnerMerchantListToken(MerchantInfoFragment owner) {
        this.owner = owner;
    }
}
