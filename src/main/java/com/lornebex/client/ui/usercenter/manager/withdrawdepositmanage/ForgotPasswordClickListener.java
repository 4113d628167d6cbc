/*
 * Opens SetPasswordActivity from WithdrawDepositActivity with type 4 and the logged-in user's
 * mobile number taken from LoginInfoBean.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.ui.usercenter.account.SetPasswordActivity;

class ForgotPasswordClickListener implements View.OnClickListener
{
    final WithdrawDepositActivity activity;

    ForgotPasswordClickListener(WithdrawDepositActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent _intent = new Intent(activity, SetPasswordActivity.class);
        _intent.putExtra("type", 4);
        // The phone number is read from the stored login info at click time, using the activity's
        // context field.
        _intent.putExtra("phone", LoginInfoBean.getInstance(activity.context).getMobile());
        activity.startActivity(_intent);
    }
}
