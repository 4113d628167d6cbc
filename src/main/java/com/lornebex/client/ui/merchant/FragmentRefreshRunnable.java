/*
 * Runnable wrapper that calls MerchantInfoFragment2.showCoupons when run, so the call can be
 * posted for later execution.
 */
package com.lornebex.client.ui.merchant;

class FragmentRefreshRunnable implements Runnable {
    private final MerchantInfoFragment2 fragment;

    FragmentRefreshRunnable(MerchantInfoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        fragment.showCoupons();
    }
}
