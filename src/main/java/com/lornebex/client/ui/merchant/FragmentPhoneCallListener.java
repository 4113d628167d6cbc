/*
 * Click handler that passes the fragment's host activity, the merchant's phone number and
 * phoneDialog to ClientUtils.callPhone; merchant must be set before any click.
 */
package com.lornebex.client.ui.merchant;

import android.view.View;

import com.lornebex.client.util.ClientUtils;

class FragmentPhoneCallListener implements View.OnClickListener {
    private final MerchantInfoFragment2 fragment;

    FragmentPhoneCallListener(MerchantInfoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ClientUtils.callPhone(fragment.getActivity(), fragment.merchant.getPhone(), fragment.phoneDialog);
    }
}
