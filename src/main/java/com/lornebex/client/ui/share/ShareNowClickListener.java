/*
 * Left-button handler of the give-up dialog; it submits ps_result 1 with share_auto 1 to the
 * server.
 */
package com.lornebex.client.ui.share;

import android.view.View;

class ShareNowClickListener implements View.OnClickListener {
    final ShareController owner;

    ShareNowClickListener(ShareController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.submitShare(1, 1);
    }
}
