/*
 * Empties pwdEdit of WithdrawDepositActivity when clicked, so any watcher on that field then sees
 * zero characters.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener
{
    final WithdrawDepositActivity activity;

    ClearInputClickListener(WithdrawDepositActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.pwdEdit.setText("");
    }
}
