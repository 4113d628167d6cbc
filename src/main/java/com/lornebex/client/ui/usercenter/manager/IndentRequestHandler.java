package com.lornebex.client.ui.usercenter.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lornebex.client.R;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies request results to the order list adapter's selected order. Each message's data bundle
 * carries the method name plus result code, message and data strings under the keys R, M and D;
 * messages without a methodName are dropped. A successful indent_buser_update reply sets the
 * order's show status from the server's in_show_status, any other successful reply marks the order
 * as status 3 and closes indentPicker, and a failed reply shows the server's message.
 */
class IndentRequestHandler extends Handler {
    final IndentAdapter adapter;

    IndentRequestHandler(IndentAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissed first, so the progress indicator closes even for messages that are dropped
        // below.
        adapter.progressHelper.dismiss();
        Bundle b = msg.getData();
        if (b == null || !b.containsKey("methodName"))
            return;
        String methodName = b.getString("methodName");
        String resultCode = b.getString("R");
        String message = b.getString("M");
        String data = b.getString("D");
        if (resultCode.equals("1")) {
            if ("indent_buser_update".equals(methodName)) {
                try {
                    JSONObject dataObject = new JSONObject(
                            data);
                    JSONObject updateObj = dataObject
                            .getJSONObject("indent_buser_update");
                    adapter.pendingIndex = updateObj
                            .optInt("in_show_status", -1);
                    if (adapter.pendingIndex != -1) {
                        adapter.selectedIndent
                                .setInShowStatus(adapter.pendingIndex);
                        adapter.notifyDataSetChanged();
                        ToastUtil
                                .show(adapter.activity,
                                        R.string.dispose_success);
                    } else {
                        ToastUtil.show(adapter.activity,
                                R.string.data_error_try);
                    }
                } catch (JSONException e) {
                    LogUtil.logError("MIAdapter ", e);
                    e.printStackTrace();
                }
            } else {
                // The status is set to 3 without reading the reply data, and the row is redrawn
                // through notifyDataSetChanged.
                adapter.selectedIndent.setInShowStatus(3);
                adapter.notifyDataSetChanged();
                adapter.indentPicker.dismiss();
            }
        } else {
            ToastUtil.show(adapter.activity, message);
        }
    }
}
