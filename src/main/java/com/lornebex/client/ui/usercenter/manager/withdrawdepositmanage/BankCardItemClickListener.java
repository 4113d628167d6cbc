/*
 * Makes a tapped card the default by calling setDefaultCard with its wsc_id, unless the tapped row
 * already is the default.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.view.View;
import android.widget.AdapterView;

class BankCardItemClickListener implements AdapterView.OnItemClickListener {
    private final MyBankCardsActivity activity;

    BankCardItemClickListener( MyBankCardsActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,  View view,  int position,  long id ) {
        // Recorded before any check, so it changes even when no request is sent.
        activity.pendingPosition = position;
        // defaultPosition is set by BankCardListAdapter while it binds rows.
        if ( activity.defaultPosition != activity.pendingPosition ) {
            if ( activity.cards.size() > 0 ) {
                if ( activity.cards.size() > position ) {
                    activity.setDefaultCard( true, activity.cards.get( position ).getWsc_id() );
                }
            }
        }
    }
}
