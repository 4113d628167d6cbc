/*
 * Expands or collapses the detail screen's menu list on tap, rotating the switch icon up when the
 * list opens and down when it closes.
 */
package com.lornebex.client.ui.usercenter.delivery;

import android.view.View;

class DetailToggleClickListener implements View.OnClickListener {
    final MyDeliveryDetail detail;

    DetailToggleClickListener(MyDeliveryDetail myDeliveryDetail) {
        this.detail = myDeliveryDetail;
    }

    @Override
    public void onClick(View view) {
        // A menu with exactly one child never toggles. The 0 and 8 checks below are View.VISIBLE
        // and View.GONE, so a menu set to INVISIBLE is left unchanged.
        if (this.detail.menuDetail.getChildCount() != 1) {
            if (this.detail.menuDetail.getVisibility() == 0) {
                this.detail.menuSwitch.startAnimation(this.detail.rotateDownAnim);
                this.detail.menuDetail.setVisibility(View.GONE);
            } else if (this.detail.menuDetail.getVisibility() == 8) {
                this.detail.menuSwitch.startAnimation(this.detail.rotateUpAnim);
                this.detail.menuDetail.setVisibility(View.VISIBLE);
            }
        }
    }
}
