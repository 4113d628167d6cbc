/*
 * Click handler that reports share result code 1 through MerchantInfoFragment.submitShareResult;
 * OwnerShareResultListener reports codes 2 and 0 through the same method.
 */
package com.lornebex.client.ui.merchant;

import android.view.View;

class OwnerClickListener implements View.OnClickListener {
    private final MerchantInfoFragment owner;

    OwnerClickListener(MerchantInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.submitShareResult(1);
    }
}
