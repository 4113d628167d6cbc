package com.lornebex.client.ui.merchant;

import com.lornebex.client.ui.share.ShareStateListener;

/**
 * Each share state stores a channel name in shareTarget and clears the busy flag.
 */
class FragmentShareCallback implements ShareStateListener {

    private final MerchantInfoFragment2 fragment;

    FragmentShareCallback(MerchantInfoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareStarted() {
        fragment.shareTarget = "weixin";
        MerchantInfoFragment2.setShareBusy(fragment, false);
        MerchantInfoFragment2.setShareResultPending(fragment, true);
    }

    @Override
    public void onShareCancelled() {
        // Cancelling also clears the pending-result flag. Finishing leaves that flag unchanged and
        // calls shareMerchant.
        fragment.shareTarget = "friends";
        MerchantInfoFragment2.setShareBusy(fragment, false);
        MerchantInfoFragment2.setShareResultPending(fragment, false);
    }

    @Override
    public void onShareFinished() {
        fragment.shareTarget = "weibo";
        MerchantInfoFragment2.setShareBusy(fragment, false);
        fragment.shareMerchant();
    }
}
