package com.lornebex.client.ui.usercenter.manager;

import android.view.View;

import com.lornebex.client.bean.MerIndentBean;

/**
 * Handles an order row's negative button; actionType picks the action, and values other than 1 or
 * 2 do nothing.
 */
class NegativeClickListener implements View.OnClickListener {
    final IndentAdapter adapter;
    final int actionType;
    final MerIndentBean indent;

    NegativeClickListener(IndentAdapter adapter, int actionType,
                          MerIndentBean indent) {
        this.adapter = adapter;
        this.actionType = actionType;
        this.indent = indent;
    }

    public void onClick(View v) {
        if (actionType == 1) {
            adapter.selectedIndent = indent;
            // Type 1 opens the adapter's detail popup for this order.
            adapter.showDetailPopup(indent);
        } else {
            if (actionType == 2) {
                adapter.selectedIndent = indent;
                // Type 2 sends a guest action with seat option "4"; updateIndent reads these
                // shared adapter fields, so they are set before the call.
                adapter.seatOption = "4";
                adapter.buserAction = "guest";
                adapter.updateIndent(indent);
            }
        }
    }
}
