/*
 * Left-button handler of the coupon offer; it submits ps_result 1 with share_auto 0, and a reply
 * with status 1 then closes the dialog.
 */
package com.lornebex.client.ui.share;

import android.view.View;

class SkipShareClickListener implements View.OnClickListener {
    final ShareController owner;

    SkipShareClickListener(ShareController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.submitShare(1, 0);
    }
}
