package com.lornebex.client.ui.usercenter.manager;

import android.view.View;

import com.lornebex.client.bean.MerIndentBean;
import com.lornebex.client.widget.CaptchaDialog;

import java.util.HashMap;

/**
 * Handles an order row's positive button, with actionType choosing the action: 1 sends
 * update_status with status 2, 2 asks for a captcha for the guest action, and 3 sends close.
 */
class PositiveClickListener implements View.OnClickListener {
    final IndentAdapter adapter;
    final int actionType;
    final MerIndentBean indent;

    PositiveClickListener(IndentAdapter adapter, int actionType,
                          MerIndentBean indent) {
        this.adapter = adapter;
        this.actionType = actionType;
        this.indent = indent;
    }

    public void onClick(View v) {
        if (actionType == 1) {
            adapter.selectedIndent = indent;
            // updateIndent reads these shared adapter fields, so they are set before it is called.
            adapter.inStatus = "2";
            adapter.buserAction = "update_status";
            adapter.updateIndent(indent);

        } else if (actionType == 2) {
            adapter.selectedIndent = indent;
            // Seat option "3" and the guest action are stored before the captcha dialog opens; the
            // dialog reports through the adapter's requestHandler and is kept in indentPicker so
            // the reply can close it.
            adapter.seatOption = "3";
            adapter.buserAction = "guest";
            HashMap<String, String> queryParams = new HashMap<>();
            queryParams.put("bui_id", adapter.buiId);

            adapter.indentPicker = new CaptchaDialog(
                    adapter.activity, adapter.requestHandler);
            adapter.indentPicker.setCaptchaKey("in_captcha");
            adapter.indentPicker.setParams(queryParams);
            adapter.indentPicker.setMethodName("indent_captcha");
            adapter.indentPicker.show();

        } else if (actionType == 3) {
            adapter.selectedIndent = indent;
            // null replaces any seat option left by an earlier click, since these adapter fields
            // are shared by every row's listeners.
            adapter.seatOption = null;
            adapter.buserAction = "close";
            adapter.updateIndent(indent);
        }
    }
}
