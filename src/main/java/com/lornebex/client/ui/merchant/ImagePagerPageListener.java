/*
 * Updates the page counter text each time the image pager settles on a page; the two scroll
 * callbacks do nothing.
 */
package com.lornebex.client.ui.merchant;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class ImagePagerPageListener implements OnPageChangeListener {
    final MerchentShowDialogActivity activity;

    ImagePagerPageListener(MerchentShowDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions start at zero, so the first of 5 pictures shows "1/5"; the total comes from
        // item's pics list, not from picUrls.
        activity.pageIndexView.setText((position + 1) + "/" + activity.item.getPics().size());
    }
}
