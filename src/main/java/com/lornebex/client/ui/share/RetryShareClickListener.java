/*
 * Right-button handler of the give-up dialog; it submits ps_result 2 with share_auto 1 to the
 * server.
 */
package com.lornebex.client.ui.share;

import android.view.View;

class RetryShareClickListener implements View.OnClickListener {
    final ShareController owner;

    RetryShareClickListener(ShareController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.submitShare(2, 1);
    }
}
