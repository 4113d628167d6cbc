/*
 * Closes the owning withdraw screen by calling finish on every click.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    private final WithdrawDepositActivity activity;

    FinishClickListener( WithdrawDepositActivity activity ) {
        this.activity = activity;
    }

    public void onClick( View v ) {
        activity.finish();
    }
}
