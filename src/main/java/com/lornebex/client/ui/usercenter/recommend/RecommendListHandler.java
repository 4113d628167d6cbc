/*
 * Applies parsed recommendation pages to MyRecommendList on the handler's looper, either filling
 * the list or showing its empty view.
 */
package com.lornebex.client.ui.usercenter.recommend;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

class RecommendListHandler extends Handler {
    /**
     * The weak reference lets the list be collected while messages are still pending; messages
     * that arrive after that are dropped.
     */
    private WeakReference<MyRecommendList> listRef;

    public RecommendListHandler(MyRecommendList list) {
        this.listRef = new WeakReference<>(list);
    }

    public void handleMessage(Message message) {
        MyRecommendList list = this.listRef.get();
        if (list != null) {
            switch (message.what) {
                case 16:
                    // arg1 carries the page number. Page 0 replaces the list by clearing old
                    // entries, hiding the empty view and re-enabling pull refresh, while later
                    // pages only append.
                    if (message.arg1 == 0) {
                        list.inviteList.clear();
                        list.emptyView.setVisibility(View.GONE);
                        list.listView.setPullRefreshEnable(true);
                    }
                    list.inviteList.addAll(list.pendingList);
                    list.recommendAdapter.notifyDataSetChanged();
                    break;
                case 17:
                    list.emptyView.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(message);
        }
    }
}
