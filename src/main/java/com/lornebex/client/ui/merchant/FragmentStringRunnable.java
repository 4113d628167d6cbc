/*
 * Runnable that keeps a string captured at construction and passes it to
 * MerchantInfoFragment2.parseMerchantInfo on whichever thread later runs it.
 */
package com.lornebex.client.ui.merchant;

class FragmentStringRunnable implements Runnable {
    private final String argument;
    private final MerchantInfoFragment2 fragment;

    FragmentStringRunnable(MerchantInfoFragment2 fragment, String argument) {
        this.fragment = fragment;
        this.argument = argument;
    }

    @Override public void run() {
        fragment.parseMerchantInfo(argument);
    }
}
