/*
 * Inserts a tab after each group of four typed card-number characters.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.text.Editable;
import android.text.TextWatcher;

class CardNumberSpacingWatcher implements TextWatcher {
    private final AddBankCardActivity activity;
    private boolean        spacingPending;

    CardNumberSpacingWatcher( AddBankCardActivity activity ) {
        this.activity = activity;
    }

    /**
     * Any removal, including a replacement, marks the change so afterTextChanged adds no
     * separator.
     */
    public void onTextChanged( CharSequence s,  int start,  int before,  int count ) {
        if ( before == 0 ) {
            spacingPending = false;
        } else {
            spacingPending = true;
        }
    }

    public void beforeTextChanged( CharSequence s,  int start,  int count,  int after ) {
    }

    public void afterTextChanged( Editable s ) {
        // Length 4 gives (4 + 1) % 5 == 0, so 1234 becomes 1234 followed by a tab, and the next
        // group triggers at length 9. setText reports the whole old text as removed, so the nested
        // call sees spacingPending true and adds no second tab.
        if ( (s.toString().length() + 1) % 5 == 0 && !spacingPending ) {
            activity.cardNoEt.setText( s + "\t" );
            activity.cardNoEt.setSelection( activity.cardNoEt.length() );
        }
    }
}
