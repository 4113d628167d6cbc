/*
 * Lets WDPasswordManagerActivity send the user to the settlement-password change screen, starting
 * ModifyPasswordActivity on top of that activity.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.ui.usercenter.account.ModifyPasswordActivity;

/**
 * Opens ModifyPasswordActivity with "type" set to TYPE_SETTLEMENT_PASSWORD and no other extras.
 */
class PasswordModifyClickListener implements View.OnClickListener
{
    final WDPasswordManagerActivity activity;

    PasswordModifyClickListener(WDPasswordManagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent _intent = new Intent(activity, ModifyPasswordActivity.class);
        _intent.putExtra("type", ModifyPasswordActivity.TYPE_SETTLEMENT_PASSWORD);
        // This uses startActivity rather than startActivityForResult, so the manager screen gets
        // no callback when the change finishes.
        activity.startActivity(_intent);
    }
}
