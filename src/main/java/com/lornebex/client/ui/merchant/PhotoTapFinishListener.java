/*
 * Finishes the image pager's activity on a single tap of a photo view, the same action
 * CloseOnClickListener takes on a click.
 */
package com.lornebex.client.ui.merchant;

import com.lornebex.client.widget.photoview.PhotoTapListener;

class PhotoTapFinishListener implements PhotoTapListener {
	final ImagePagerAdapter pagerAdapter;
	
	PhotoTapFinishListener(ImagePagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}
	
    @Override
    public void onTap() {
        pagerAdapter.activity.finish();
    }
}
