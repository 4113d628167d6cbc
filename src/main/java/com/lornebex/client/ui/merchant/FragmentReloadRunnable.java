/*
 * Runnable wrapper that calls MerchantInfoFragment2.bindMerchantView when run, so view binding can
 * be posted for later execution.
 */
package com.lornebex.client.ui.merchant;

class FragmentReloadRunnable implements Runnable {
    private final MerchantInfoFragment2 fragment;

    FragmentReloadRunnable(MerchantInfoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        fragment.bindMerchantView();
    }
}
