package com.lornebex.client.ui.usercenter.manager;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the reject reason picked from the detail screen's popup menu and shows it in the reason
 * row.
 */
class DetailMenuItemClickListener implements AdapterView.OnItemClickListener {
    final MerIndentDetailActivity activity;

    DetailMenuItemClickListener(MerIndentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        activity.reasonRow.setVisibility(View.VISIBLE);
        activity.reasonView.setText(activity.rejectReasons.get(position)
                .toString());
        // Set before dismiss(), since DetailPopupDismissListener checks this flag on dismiss to
        // swap the choice buttons for the send button.
        activity.rejected = true;
        activity.popupWindow.dismiss();
    }
}
