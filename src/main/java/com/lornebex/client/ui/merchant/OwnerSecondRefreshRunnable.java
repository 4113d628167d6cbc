package com.lornebex.client.ui.merchant;

/**
 * Runnable passing a response string to parseSearchCondition, the same body as
 * OwnerFirstRefreshRunnable.
 */
class OwnerSecondRefreshRunnable implements Runnable {
    private final MerchantListFragment owner;
    private final String argument;

    OwnerSecondRefreshRunnable(MerchantListFragment owner, String argument) {
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public void run() {
        owner.parseSearchCondition(argument);
    }
}
