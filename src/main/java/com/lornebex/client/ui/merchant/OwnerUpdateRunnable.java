package com.lornebex.client.ui.merchant;

/**
 * Runnable passing a response string to loadLocalMerchants when run.
 */
class OwnerUpdateRunnable implements Runnable {
    private final MerchantListFragment owner;
    private final String argument;

    OwnerUpdateRunnable(MerchantListFragment owner, String argument) {
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public void run() {
        owner.loadLocalMerchants(argument);
    }
}
