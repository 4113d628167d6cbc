/*
 * Runnable that calls notifyDataSetChanged on the fragment's cityAdapter, so the city list redraws
 * when it runs.
 */
package com.lornebex.client.ui.merchant;

class NotifyFilterRunnable implements Runnable {
    private final MerchantListFragment owner;

    NotifyFilterRunnable(MerchantListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.cityAdapter.notifyDataSetChanged();
    }


}
