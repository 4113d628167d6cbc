package com.lornebex.client.ui.merchant;

import com.lornebex.client.ui.share.ShareStateListener;

/**
 * Each share button stores a channel name in shareTarget and clears the busy flag.
 */
class FragmentShareCallback implements ShareStateListener {

    private final MerchantInfoFragment2 fragment;

    FragmentShareCallback(MerchantInfoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareWeChat() {
        fragment.shareTarget = "weixin";
        MerchantInfoFragment2.setShareBusy(fragment, false);
        MerchantInfoFragment2.setShareResultPending(fragment, true);
    }

    @Override
    public void onShareWxFriend() {
        // The WeChat-friend button also clears the pending-result flag. Sina leaves that flag
        // unchanged and calls shareMerchant.
        fragment.shareTarget = "friends";
        MerchantInfoFragment2.setShareBusy(fragment, false);
        MerchantInfoFragment2.setShareResultPending(fragment, false);
    }

    @Override
    public void onShareSina() {
        fragment.shareTarget = "weibo";
        MerchantInfoFragment2.setShareBusy(fragment, false);
        fragment.shareMerchant();
    }
}
