/*
 * Captures the generic type ArrayList<BankCardBean> as a Gson TypeToken subclass, so a JSON array
 * can be read into a list of that element type.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.BankCardBean;

import java.util.ArrayList;

class BankCardListTypeToken extends TypeToken< ArrayList< BankCardBean > > {
    private final MyBankCardsActivity activity;

    BankCardListTypeToken( MyBankCardsActivity activity ) {
        this.activity = activity;
    }
}
