/*
 * Hides the search activity's popup background view, setting it to GONE, each time the popup
 * window is dismissed; a null background is skipped.
 */
package com.lornebex.client.ui.merchant;

import android.view.View;
import android.widget.PopupWindow.OnDismissListener;

class MerSearchDismissListener implements OnDismissListener {
    final MerSearchListActivity activity;

    MerSearchDismissListener(MerSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (activity.popupBackground != null) {
            activity.popupBackground.setVisibility(View.GONE);
        }
    }
}
