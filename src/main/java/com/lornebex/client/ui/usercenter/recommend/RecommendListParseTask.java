/*
 * Parses a recommendation-list response into pendingList and signals MyRecommendList's handler. It
 * sends message 16, carrying the current page, when entries were found, or message 17 when the
 * first page is empty. The handler then copies pendingList into the displayed list, so pendingList
 * serves as the hand-off buffer between this task and the handler.
 */
package com.lornebex.client.ui.usercenter.recommend;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendListParseTask implements Runnable {
    final MyRecommendList list;
    private final String response;

    RecommendListParseTask(MyRecommendList list, String response) {
        this.list = list;
        this.response = response;
    }

    public void run() {
        try {
            JSONObject result = new JSONObject(this.response);
            JSONArray array;
            int i;
            int length;
            String phone;
            String name;
            String money;
            JSONObject item;
            RecommendEntry entry;
            if(result != null) {
                array = result.optJSONArray("get_puser_spread_list");
                if(array != null) {
                    // The list is cleared only when the array key is present. Array elements that
                    // are not objects are skipped, and missing fields become empty strings through
                    // optString.
                    this.list.pendingList.clear();
                    i = 0;

                    for(length = array.length(); i < length; ++i) {
                        item = array.optJSONObject(i);
                        if(item != null) {
                            phone = item.optString("psi_phone");
                            name = item.optString("psi_rname");
                            money = item.optString("psi_money");
                            entry = new RecommendEntry(phone, name, money);
                            this.list.pendingList.add(entry);
                        }
                    }

                    if(!this.list.pendingList.isEmpty()) {
                        Message message = this.list.spreadHelper.obtainMessage(16);
                        message.arg1 = this.list.currentPage;
                        message.sendToTarget();
                    } else if(this.list.currentPage == 0) {
                        this.list.spreadHelper.obtainMessage(17).sendToTarget();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
