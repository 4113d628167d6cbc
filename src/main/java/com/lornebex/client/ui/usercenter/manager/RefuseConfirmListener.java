package com.lornebex.client.ui.usercenter.manager;

import android.view.View;

import com.lornebex.client.bean.MerIndentBean;

/**
 * Rejects an order with the reason typed into the adapter's reasonEdit field, then closes the
 * detail popup.
 */
class RefuseConfirmListener implements View.OnClickListener {
    final IndentAdapter adapter;
    final MerIndentBean indent;

    RefuseConfirmListener(IndentAdapter adapter, MerIndentBean indent) {
        this.adapter = adapter;
        this.indent = indent;
    }

    @Override
    public void onClick(View v) {
        adapter.inStatus = "3";
        adapter.buserAction = "update_status";
        // The text is read at click time; an empty field gives an empty reason.
        adapter.inReason = adapter.reasonEdit.getText().toString();
        adapter.updateIndent(indent);
        adapter.detailPopup.dismiss();
    }
}
