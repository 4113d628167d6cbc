/*
 * Closes the image pager's activity by calling finish on it whenever the view this listener is
 * attached to is clicked.
 */
package com.lornebex.client.ui.merchant;

import android.view.View;
import android.view.View.OnClickListener;

class CloseOnClickListener implements OnClickListener {
    final ImagePagerAdapter pagerAdapter;

    CloseOnClickListener(ImagePagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onClick(View v) {
        pagerAdapter.activity.finish();
    }
}
