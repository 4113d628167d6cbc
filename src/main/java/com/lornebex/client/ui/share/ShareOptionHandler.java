/*
 * Routes the three share buttons. Each one records shareType for the next report and disables the
 * buttons. The two WeChat buttons share directly, the circle button passing true and the friend
 * button false, while Sina opens ShareActivity and waits for a broadcast.
 */
package com.lornebex.client.ui.share;

class ShareOptionHandler implements ShareStateListener {

    final ShareController owner;

    ShareOptionHandler(ShareController owner) {
        this.owner = owner;
    }

    @Override
    public void onShareWeChat() {
        owner.shareType = 0;
        owner.setWaiting(false);
        owner.doShare(true);
    }

    @Override
    public void onShareWxFriend() {
        owner.shareType = 2;
        owner.setWaiting(false);
        owner.doShare(false);
    }

    @Override
    public void onShareSina() {
        owner.shareType = 1;
        owner.setWaiting(false);
        owner.launchShareActivity();
    }
}
