/*
 * Handles the reply to a last-phone lookup, delivered as a Bundle in a message to this Handler. A
 * bundle lacking any of the keys R, D or M is ignored. A successful get_last_phone reply puts the
 * returned phone into the mobile field if that field is still empty. An empty phone, a filled
 * field, a parse error or a result code other than "1" falls back to fillCachedPhone instead.
 */
package com.lornebex.client.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONObject;

class RegistResponseHandler extends Handler {
    final RegistActivity activity;

    RegistResponseHandler(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        if (data != null && data.containsKey("R") && data.containsKey("D") && data.containsKey("M")) {
            String resultCode = data.getString("R");
            String resultData = data.getString("D");
            String methodName = data.getString("methodName");
            // Only "1" counts as success; any other code ends in the fillCachedPhone call below.
            if (resultCode.equals("1")) {
                if (methodName.equals("get_last_phone")) {
                    try {
                        String phone = new JSONObject(resultData).optJSONObject("get_last_phone").optString("phone");
                        if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(this.activity.mobileEdit.getText().toString())) {
                            this.activity.mobileEdit.setText(phone);
                        } else {
                            this.activity.fillCachedPhone();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.activity.fillCachedPhone();
                    }
                }
                // A successful reply for any other method name is dropped without touching the
                // field.
                return;
            }
            this.activity.fillCachedPhone();
        }
    }
}
