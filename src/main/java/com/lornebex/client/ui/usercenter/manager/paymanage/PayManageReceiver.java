/*
 * On a broadcast it reloads the list from page one, then removes this bui_id's unread count from
 * the overall news count and zeroes it.
 */
package com.lornebex.client.ui.usercenter.manager.paymanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornebex.client.MyApplication;

class PayManageReceiver extends BroadcastReceiver {
    final MerPayManageListActivity activity;

    PayManageReceiver(MerPayManageListActivity payManageListActivity) {
        activity = payManageListActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.resetPaging();
        activity.initListView();
        // Read before zeroing; with 3 unread here and 10 overall, the total becomes 7.
        int count = MyApplication.newsCounter.getPayManage(activity.buiId);
        MyApplication.newsCounter.setPayManage(activity.buiId, 0);
        MyApplication.newsCounter.newsCenterNewsNumber =
                MyApplication.newsCounter.newsCenterNewsNumber - count;
    }
}
