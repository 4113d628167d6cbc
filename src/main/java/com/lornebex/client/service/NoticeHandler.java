/*
 * Handles the HTTP reply to the get_notice_server request made by MsgService. A successful reply's
 * server list is loaded into the shared cursor and a connect task is queued. Every other outcome,
 * including parse errors, an empty list and replies for other methods, falls through to stopping
 * the service.
 */
package com.lornebex.client.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.net.session.SequenceCursor;
import com.lornebex.client.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoticeHandler extends Handler{

    final MsgService service;

    NoticeHandler(MsgService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        // R is compared as a result code and D is parsed as JSON.
        if (data != null && data.containsKey("R")) {
            String r = data.getString("R");
            String methodName = data.getString("methodName");
            data.getString("M");
            String d = data.getString("D");

            if (methodName.equals("get_notice_server")) {
                // Only "1" takes the parse path; "-3" stops the service without logging, and other
                // codes log first.
                if (r.equals("1")) {
                    try {
                        JSONObject object = new JSONObject(d);
                        if (object.has("get_notice_server")) {
                            JSONArray array = object.getJSONArray("get_notice_server");
                            if (array.length() > 0) {
                                // Entries are joined with commas and split again, so ["a","b"]
                                // becomes two items, and an entry that contains a comma becomes
                                // several.
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < array.length(); i++) {
                                    builder.append(array.getString(i));
                                    if (i != array.length() - 1) {
                                        builder.append(",");
                                    }
                                }
                                SequenceCursor.getInstance().setItems(builder.toString().split(","));
                                service.connectServer();
                                // Returning here is the only way to skip stopSelf.
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (!r.equals("-3")) {
                    LogUtil.logVerbose(MsgService.LOG_TAG, "获取消息服务器IP失败");
                }
            }
        }
        service.stopSelf();
    }

}
