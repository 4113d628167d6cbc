package com.lornebex.client.ui.usercenter.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lornebex.client.MyApplication;
import com.lornebex.client.broadcasts.BroadcastListener;
import com.lornebex.client.ui.usercenter.news.NewsReadMarker;

/**
 * Reacts to broadcasts whose type extra is new_indent by reloading the merchant's order list from
 * page 0, clearing the shop's unread news count and cancelling the new_indent notification.
 * Broadcasts without extras, without a type, or of another type are ignored.
 */
class NewIndentReceiverCallback implements BroadcastListener {
    final OrderListFragment fragment;

    NewIndentReceiverCallback(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
        if (null != intent) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("type")) {
                if (extras.getString("type").equals("new_indent")) {
                    // currentPage is reset first, so onRequestSuccess clears the list instead of
                    // appending to it.
                    fragment.currentPage = 0;
                    fragment.loadIndents();
                    // Cleared for the fragment's buiId, since the reload shows the new orders.
                    MyApplication.newsCounter
                            .removeMerNewsCount(fragment.buiId);
                    NewsReadMarker.cancelNotification(context, "new_indent", 0);
                }
            }
        }
    }
}
