/*
 * Handles a tap on a read row's delete view: it takes the bean tagged in PayManageAdapter.getView,
 * records it with the "delete" action as the activity's pending update, and sends it through
 * sendUpdate.
 */
package com.lornebex.client.ui.usercenter.manager.paymanage;

import android.view.View;

import com.lornebex.client.bean.MerPayManageBean;

class PayManageDeleteClickListener implements View.OnClickListener {
    final PayManageAdapter adapter;

    PayManageDeleteClickListener(PayManageAdapter payManageAdapter) {
        adapter = payManageAdapter;
    }

    @Override
    public void onClick(View view) {
        MerPayManageBean bean = (MerPayManageBean) view.getTag();
        adapter.activity.pendingBean = bean;
        // Stored before sending so onRetryRequests can repeat the same delete. "delete" matches
        // DELETE_ACTION.
        adapter.activity.pendingAction = "delete";
        adapter.activity.sendUpdate(adapter.activity.pendingBean,
                adapter.activity.pendingAction);
    }
}
