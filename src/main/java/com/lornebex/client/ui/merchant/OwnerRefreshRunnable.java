/*
 * Runnable wrapper that calls MerchantInfoFragment.showCoupons when run, so the call can be
 * posted.
 */
package com.lornebex.client.ui.merchant;

class OwnerRefreshRunnable implements Runnable {
    private final MerchantInfoFragment owner;

    OwnerRefreshRunnable(MerchantInfoFragment owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.showCoupons();
    }
}
