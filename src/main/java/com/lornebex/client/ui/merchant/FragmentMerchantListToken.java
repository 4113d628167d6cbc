/*
 * Gson TypeToken subclass whose generic supertype records ArrayList<IndexBuiListBean>, letting
 * Gson parse a JSON array into that list type.
 */
package com.lornebex.client.ui.merchant;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.IndexBuiListBean;

import java.util.ArrayList;

class FragmentMerchantListToken extends TypeToken<ArrayList<IndexBuiListBean>> {
    private final MerchantInfoFragment2 fragment;

    FragmentMerchantListToken(MerchantInfoFragment2 fragment) {
        this.fragment = fragment;
    }
}
