/*
 * Caches the container and five text views of one inflated bankcard_item row, stored as that row's
 * tag.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.widget.LinearLayout;
import android.widget.TextView;

final class BankCardViewHolder {

    LinearLayout container;
    TextView     cardTv;
    TextView     tailNumTv;
    TextView     cardTypeTv;
    TextView     possessorTv;
    TextView     defaultTv;
}
