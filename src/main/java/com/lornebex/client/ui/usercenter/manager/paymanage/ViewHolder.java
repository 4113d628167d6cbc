/*
 * Caches the child views of one pay row, found once in PayManageAdapter.bindHolder and reused
 * through the row's tag when the row is recycled.
 */
package com.lornebex.client.ui.usercenter.manager.paymanage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
    TextView nameText;
    TextView timeText;
    TextView fromText;
    TextView amountText;
    TextView statusText;
    TextView payAmountText;
    View dividerView;
    LinearLayout container;

    final PayManageAdapter adapter;

    ViewHolder(PayManageAdapter payManageAdapter) {
        adapter = payManageAdapter;
    }
}
