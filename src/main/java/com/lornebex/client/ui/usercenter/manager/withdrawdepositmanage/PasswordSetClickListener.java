/*
 * Starts SetPasswordActivity from WDPasswordManagerActivity with type 4 and the stored mobile
 * number, the same extras that ForgotPasswordClickListener sends from the withdraw screen.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.ui.usercenter.account.SetPasswordActivity;

class PasswordSetClickListener implements View.OnClickListener
{
    final WDPasswordManagerActivity activity;

    PasswordSetClickListener(WDPasswordManagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent _intent = new Intent(activity, SetPasswordActivity.class);
        _intent.putExtra("type", 4);
        // The activity itself serves as the Context for the LoginInfoBean lookup.
        _intent.putExtra("phone", LoginInfoBean.getInstance(activity).getMobile());
        activity.startActivity(_intent);
    }
}
