/*
 * On a location broadcast, reads the stored location address into the search activity's address
 * field and shows it in the popup's address text and in the page's address view. It then
 * re-enables both refresh buttons. Each view is touched only if it has already been created.
 */
package com.lornebex.client.ui.merchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.LoginInfoBean;

class MerSearchLocationReceiver extends BroadcastReceiver {
    final MerSearchListActivity activity;

    MerSearchLocationReceiver(MerSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The address comes from LoginInfoBean, not from the intent, so the broadcast's extras are
        // not read.
        activity.address = LoginInfoBean.getInstance(activity.getBaseContext()).getLocationAddr();
        if (activity.popupView != null) {
            ((TextView) activity.popupView.findViewById(R.id.tv_indent_search_addr)).setText(activity.address);
        }
        if (activity.addrView != null) {
            activity.addrView.setText(activity.address);
        }
        if (activity.refreshButton != null) {
            activity.refreshButton.setEnabled(true);
        }
        if (activity.popupRefreshButton != null) {
            activity.popupRefreshButton.setEnabled(true);
        }
    }
}
