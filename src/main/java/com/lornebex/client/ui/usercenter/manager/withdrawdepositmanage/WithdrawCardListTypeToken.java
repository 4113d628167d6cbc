/*
 * Subclasses Gson's TypeToken so that getType() yields the full ArrayList<BankCardBean> type for
 * parsing a JSON array of cards.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.BankCardBean;

import java.util.ArrayList;

class WithdrawCardListTypeToken extends TypeToken<ArrayList<BankCardBean>>
{
    final WithdrawDepositActivity activity;

    WithdrawCardListTypeToken(WithdrawDepositActivity activity)
    {
        this.activity = activity;
    }
}
