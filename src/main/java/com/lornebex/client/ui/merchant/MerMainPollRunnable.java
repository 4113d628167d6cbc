package com.lornebex.client.ui.merchant;

class MerMainPollRunnable implements Runnable {

    private final MerchantListFragment owner;

    MerMainPollRunnable(MerchantListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The list is shown again only if the instance exists and showingInfo is set.
        if (MerMainFragmentActivity.instance != null
                && MerMainFragmentActivity.instance.showingInfo) {
            MerMainFragmentActivity.instance.showList();
        }
    }
}
