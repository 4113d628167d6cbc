/*
 * Runnable holding a string given at construction and passing it to
 * MerchantInfoFragment.parseMerchantData when run, so parsing can be posted.
 */
package com.lornebex.client.ui.merchant;

class OwnerStringRunnable implements Runnable {
    private final MerchantInfoFragment owner;
    private final String argument;

    OwnerStringRunnable(MerchantInfoFragment owner, String argument) {
        this.owner = owner;
        this.argument = argument;
    }

    @Override public void run() {
        owner.parseMerchantData(argument);
    }
}
