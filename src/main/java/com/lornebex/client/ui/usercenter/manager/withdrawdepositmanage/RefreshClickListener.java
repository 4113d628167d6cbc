package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.view.View;

/**
 * Every click submits the withdrawal of the given activity (submitSettlement), passing true.
 */
class RefreshClickListener implements View.OnClickListener {
    private final WithdrawDepositActivity activity;

    RefreshClickListener( WithdrawDepositActivity activity ) {
        this.activity = activity;
    }

    public void onClick( View v ) {
        activity.submitSettlement( true );
    }
}
