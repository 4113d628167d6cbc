package com.lornebex.client.ui.merchant;

/**
 * Runnable passing a response string to parseSearchCondition, the same body as
 * OwnerSecondRefreshRunnable.
 */
class OwnerFirstRefreshRunnable implements Runnable {
    private final MerchantListFragment owner;
    private final String argument;

    OwnerFirstRefreshRunnable(MerchantListFragment owner, String argument) {
        this.owner = owner;
        this.argument = argument;
    }

    @Override public void run() {
        owner.parseSearchCondition(argument);
    }


}
