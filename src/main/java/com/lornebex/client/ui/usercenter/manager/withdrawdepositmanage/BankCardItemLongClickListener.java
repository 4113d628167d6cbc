/*
 * Answers a long press on a card row with a short vibration and a confirm/cancel dialog;
 * confirming runs BankCardDeleteListener for that row's position.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.R;
import com.lornebex.client.widget.AlertDialogBuilder;

class BankCardItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyBankCardsActivity activity;

    BankCardItemLongClickListener( MyBankCardsActivity activity ) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick( AdapterView<?> parent,  View view,  int position, long id ) {
        Vibrator vibrator = (Vibrator) activity.getSystemService( Context.VIBRATOR_SERVICE );
        // Pattern {0, 15} means no delay, then vibrate for 15 ms; repeat index -1 plays it once.
        long[] pattern = new long[] { 0, 15 };
        vibrator.vibrate( pattern, -1 );
        new AlertDialogBuilder( activity ).setPositiveText( R.string.sure ).setPositiveVisible( true ).setNegativeText( R.string.cancel ).setNegativeVisible( true ).setCancelable( true )
            .setMessage( R.string.delete_bank_card ).setTitleVisible( false ).setCanceledOnTouchOutside( true )
            .setPositiveListener( new BankCardDeleteListener( this, position ) ).show();
        // Returning true consumes the long press, so the row's normal click does not also fire.
        return true;
    }
}
