/*
 * Shows the activity's cardDialog on click, and does nothing while cardDialog is still null.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.view.View;

class DialogShowClickListener implements View.OnClickListener {
    private final WithdrawDepositActivity activity;

    DialogShowClickListener( WithdrawDepositActivity activity ) {
        this.activity = activity;
    }

    public void onClick( View v ) {
        if ( activity.cardDialog != null ) {
            activity.cardDialog.show();
        }
    }
}
