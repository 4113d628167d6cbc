/*
 * Captures the generic type ArrayList<MerAccountBean> for Gson, used by AccountListFragment when
 * it parses a page of account entries.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.MerAccountBean;

import java.util.ArrayList;

class MerAccountListTypeToken extends TypeToken< ArrayList< MerAccountBean > > {
    private final AccountListFragment fragment;

    MerAccountListTypeToken( AccountListFragment fragment ) {
        this.fragment = fragment;
    }
}
