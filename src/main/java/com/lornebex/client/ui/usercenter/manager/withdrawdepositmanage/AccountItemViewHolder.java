/*
 * Caches the five text views of one inflated in_ex_item row, kept as that row's tag.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.widget.TextView;

final class AccountItemViewHolder {

    TextView orderTypeTv;
    TextView orderDateTv;
    TextView balanceTv;
    TextView explainTv;
    TextView inExTv;
}
