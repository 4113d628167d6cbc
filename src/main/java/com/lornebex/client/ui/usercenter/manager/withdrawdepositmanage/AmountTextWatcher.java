/*
 * Toggles two buttons of the shared WithdrawDepositActivity after every text change. It ignores
 * the Editable it receives and reads pwdEdit directly, so its result depends only on that field's
 * current text, whichever field it is attached to.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AmountTextWatcher implements TextWatcher
{
    final WithdrawDepositActivity activity;

    AmountTextWatcher(WithdrawDepositActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // the confirm button needs at least six characters
        if (activity.pwdEdit.getText().toString().length() >= 6) {
            activity.affirmButton.setEnabled(true);
        }
        else {
            activity.affirmButton.setEnabled(false);
        }
        // The clear button shows for any non-empty text, so two characters show it while the
        // confirm button stays disabled.
        if (activity.pwdEdit.getText().toString().length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
        else {
            activity.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }
}
