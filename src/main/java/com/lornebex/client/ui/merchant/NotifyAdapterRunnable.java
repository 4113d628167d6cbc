/*
 * Runnable that tells merchantAdapter its data changed, for posting to the UI thread after the
 * backing list is updated.
 */
package com.lornebex.client.ui.merchant;

class NotifyAdapterRunnable implements Runnable {
    private final MerchantListFragment owner;

    NotifyAdapterRunnable(MerchantListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.merchantAdapter.notifyDataSetChanged();
    }


}
