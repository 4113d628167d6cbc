package com.lornebex.client.ui.usercenter.manager;

import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.bean.MerIndentBean;

/**
 * Rejects one order using the reason picked from the list in the adapter's detail popup.
 */
class DetailItemClickListener implements AdapterView.OnItemClickListener {
    final IndentAdapter adapter;
    final MerIndentBean indent;

    DetailItemClickListener(IndentAdapter adapter, MerIndentBean indent) {
        this.adapter = adapter;
        this.indent = indent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        // Status "3" with action update_status makes up the reject request; updateIndent reads
        // these adapter fields, so they must be set before the call.
        adapter.inStatus = "3";
        adapter.buserAction = "update_status";
        // The clicked position indexes the static rejectReasons list that OrderListFragment fills
        // from its indent_setinfo reply.
        adapter.inReason = OrderListFragment.rejectReasons.get(position)
                .toString();
        adapter.updateIndent(indent);
        adapter.detailPopup.dismiss();
    }
}
