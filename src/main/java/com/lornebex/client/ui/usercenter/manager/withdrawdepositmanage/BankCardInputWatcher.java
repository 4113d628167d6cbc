/*
 * Enables the add-card button only while the cardholder name, card number and card type fields are
 * all non-empty, rechecking all three after every text change.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.text.Editable;
import android.text.TextWatcher;

class BankCardInputWatcher implements TextWatcher {
    private final AddBankCardActivity activity;

    BankCardInputWatcher( AddBankCardActivity activity ) {
        this.activity = activity;
    }

    public void onTextChanged( CharSequence s,  int start,  int before,  int count ) {
    }

    public void beforeTextChanged( CharSequence s,  int start,  int count,  int after ) {
    }

    /**
     * Reads every field from the activity rather than the edited text s, so the result is the same
     * whichever field changed.
     */
    public void afterTextChanged( Editable s ) {
        if ( activity.cardholderNameEt.getText().toString().length() > 0 && activity.cardNoEt.getText().toString().length() > 0
                && activity.cardTypeEt.getText().toString().length() > 0 ) {
            activity.addCardBtn.setEnabled( true );
        } else {
            activity.addCardBtn.setEnabled( false );
        }
    }
}
