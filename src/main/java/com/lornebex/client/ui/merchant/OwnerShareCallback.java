package com.lornebex.client.ui.merchant;

import com.lornebex.client.ui.share.ShareStateListener;

/**
 * Each share button stores a channel name and clears the busy flag.
 */
class OwnerShareCallback implements ShareStateListener {
    private final MerchantInfoFragment owner;

    OwnerShareCallback(MerchantInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onShareWeChat() {
        owner.shareChannelName = "weixin";
        MerchantInfoFragment.setShareBusy(owner, false);
        MerchantInfoFragment.setShareResultPending(owner, true);
    }

    @Override
    public void onShareWxFriend() {
        // The WeChat-friend button also clears the pending flag. Sina leaves that flag unchanged
        // and opens the share activity.
        owner.shareChannelName = "friends";
        MerchantInfoFragment.setShareBusy(owner, false);
        MerchantInfoFragment.setShareResultPending(owner, false);
    }

    @Override
    public void onShareSina() {
        owner.shareChannelName = "weibo";
        MerchantInfoFragment.setShareBusy(owner, false);
        owner.openShareActivity();
    }
}
