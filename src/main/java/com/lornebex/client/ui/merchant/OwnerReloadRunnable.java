/*
 * Runnable wrapper that calls MerchantInfoFragment.fillMerchantViews when run, so view filling can
 * be posted.
 */
package com.lornebex.client.ui.merchant;

class OwnerReloadRunnable implements Runnable {
    private final MerchantInfoFragment owner;

    OwnerReloadRunnable(MerchantInfoFragment owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.fillMerchantViews();
    }
}
