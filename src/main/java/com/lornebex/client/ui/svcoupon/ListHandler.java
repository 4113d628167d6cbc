/*
 * Receives what=1 messages from ListParseTask and copies the parsed allBuiList into the displayed
 * buiList, then refreshes the adapter.
 */
package com.lornebex.client.ui.svcoupon;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ListHandler extends Handler {
    /**
     * A weak reference lets the activity be collected while messages are pending; a message that
     * arrives after that is dropped.
     */
    private WeakReference<StoreValueCouponListActivity> activityRef;

    public ListHandler(StoreValueCouponListActivity activity) {
        super();
        activityRef = new WeakReference<StoreValueCouponListActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        StoreValueCouponListActivity listActivity = activityRef.get();
        if (listActivity != null) {
            if (msg.what == 1) {
                // Page 0 replaces the displayed list; any later page appends the parsed entries to
                // it.
                if (msg.arg1 == 0) {
                    listActivity.buiList.clear();
                }
                listActivity.buiList.addAll(listActivity.allBuiList);
                listActivity.listAdapter.notifyDataSetChanged();
            }
        }
    }
}
