package com.lornebex.client.ui.usercenter.manager;

import android.view.View;
import android.widget.PopupWindow;

import com.lornebex.client.R;

/**
 * On popup dismiss, hides the detail screen's backdrop and, once a reject reason has been chosen,
 * replaces the choice buttons with the send button.
 */
class DetailPopupDismissListener implements PopupWindow.OnDismissListener {
    final MerIndentDetailActivity activity;

    DetailPopupDismissListener(MerIndentDetailActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onDismiss() {
        activity.popupBg.setVisibility(View.GONE);
        if (activity.rejected) {
            activity.choicesLayout.setVisibility(View.GONE);
            activity.findViewById(
                    R.id.btn_indent_detail_send).setVisibility(View.VISIBLE);
            // Scrolls to the bottom so the newly shown reason row and send button come into view.
            activity.scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
