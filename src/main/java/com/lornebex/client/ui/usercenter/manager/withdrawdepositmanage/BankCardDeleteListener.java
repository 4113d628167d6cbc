/*
 * Handles the confirm button of the delete dialog by sending a bui_idcard_del request for the card
 * at the long-pressed position, with the activity's buiId and that card's wsc_id.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

class BankCardDeleteListener implements View.OnClickListener {
    final BankCardItemLongClickListener parent;
    final int position;

    BankCardDeleteListener( BankCardItemLongClickListener bankCardItemLongClickListener, int pos ) {
        parent = bankCardItemLongClickListener;
        position = pos;
    }

    @Override
    public void onClick( View v ) {
        if ( parent.activity.cards != null ) {
            if ( parent.activity.cards.size() > 0 ) {
                // Recorded on the activity before the request goes out, so later code reading
                // deletePosition knows which row the deletion was asked for.
                parent.activity.deletePosition = position;
                Map< String, String > params = new HashMap< String, String >();
                params.put( "bui_id", parent.activity.buiId );
                params.put( "wsc_id", parent.activity.cards.get( position ).getWsc_id() );
                parent.activity.requestData( "bui_idcard_del", params );
            }
        }
    }
}
