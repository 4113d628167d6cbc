package com.lornebex.client.ui.merchant;

import com.lornebex.client.ui.share.ShareStateListener;

/**
 * Each share state stores a channel name and clears the busy flag.
 */
class OwnerShareCallback implements ShareStateListener {
    private final MerchantInfoFragment owner;

    OwnerShareCallback(MerchantInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onShareStarted() {
        owner.shareChannelName = "weixin";
        MerchantInfoFragment.setShareBusy(owner, false);
        MerchantInfoFragment.setShareResultPending(owner, true);
    }

    @Override
    public void onShareCancelled() {
        // Cancelling also clears the pending flag. Finishing leaves that flag unchanged and opens
        // the share activity.
        owner.shareChannelName = "friends";
        MerchantInfoFragment.setShareBusy(owner, false);
        MerchantInfoFragment.setShareResultPending(owner, false);
    }

    @Override
    public void onShareFinished() {
        owner.shareChannelName = "weibo";
        MerchantInfoFragment.setShareBusy(owner, false);
        owner.openShareActivity();
    }
}
