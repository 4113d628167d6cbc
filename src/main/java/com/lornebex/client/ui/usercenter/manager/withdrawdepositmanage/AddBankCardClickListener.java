/*
 * Sends the add-card request, passing true, only when the activity's validateInput accepts the
 * entered fields; otherwise the click does nothing.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.view.View;

class AddBankCardClickListener implements View.OnClickListener {
    private final AddBankCardActivity activity;

    AddBankCardClickListener( AddBankCardActivity activity ) {
        this.activity = activity;
    }

    public void onClick( View v ) {
        if ( activity.validateInput() ) {
            activity.requestAdd( true );
        }
    }
}
