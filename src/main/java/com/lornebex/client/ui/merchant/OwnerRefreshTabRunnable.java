/*
 * Runnable that makes choicePopup refresh its adapters; choicePopup must still be non-null when it
 * runs.
 */
package com.lornebex.client.ui.merchant;

class OwnerRefreshTabRunnable implements Runnable {
    private final MerchantListFragment owner;

    OwnerRefreshTabRunnable(MerchantListFragment owner) {
        this.owner = owner;
    }
    @Override public void run() {
        owner.choicePopup.refreshAdapters();
    }
}
