/*
 * Click handler that passes the activity, the current merchant's phone number and phoneDialog to
 * ClientUtils.callPhone; merchant must be non-null when clicked.
 */
package com.lornebex.client.ui.merchant;

import android.view.View;

import com.lornebex.client.util.ClientUtils;

class OwnerPhoneCallListener implements View.OnClickListener {
    private final MerchantInfoFragment owner;

    OwnerPhoneCallListener(MerchantInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ClientUtils.callPhone(owner.activity, owner.merchant.getPhone(), owner.phoneDialog);
    }
}
