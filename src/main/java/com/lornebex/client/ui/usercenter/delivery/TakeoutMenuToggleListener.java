/*
 * Expands or collapses the takeout detail screen's menu section and its divider on tap, rotating
 * the switch image to match.
 */
package com.lornebex.client.ui.usercenter.delivery;

import android.view.View;

import com.lornebex.client.R;

class TakeoutMenuToggleListener implements View.OnClickListener {
    final MyTakeoutDetailActivity activity;

    TakeoutMenuToggleListener(MyTakeoutDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.menuDetailLayout.getVisibility() == 0) {
            this.activity.switchImage.startAnimation(this.activity.rotateDownAnim);
            this.activity.menuDetailLayout.setVisibility(View.GONE);
            this.activity.findViewById(R.id.menu_divider).setVisibility(View.GONE);
        } else if (this.activity.menuDetailLayout.getVisibility() == 8) {
            this.activity.switchImage.startAnimation(this.activity.rotateUpAnim);
            this.activity.menuDetailLayout.setVisibility(View.VISIBLE);
            // Only the opening branch passes the scroll container and its inner content view to
            // toggleMenu. The 0 and 8 checks are View.VISIBLE and View.GONE, so INVISIBLE is left
            // unchanged.
            MyTakeoutDetailActivity.toggleMenu(this.activity, this.activity.findViewById(R.id.scroll), this.activity.findViewById(R.id.inner));
            this.activity.findViewById(R.id.menu_divider).setVisibility(View.VISIBLE);
        }
    }
}
