/*
 * Captures the type MerAccountBean as a Gson TypeToken, so JSON can be read into a single account
 * entry.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.MerAccountBean;

class MerAccountTypeToken extends TypeToken< MerAccountBean > {
    private final InComeExpensesDetailActivity activity;

    MerAccountTypeToken( InComeExpensesDetailActivity activity ) {
        this.activity = activity;
    }
}
