/*
 * Hides the anchor view when the image-choice window closes, undoing the VISIBLE set by
 * ImageSelectPopup.show.
 */
package com.lornebex.client.widget.filter;

import android.view.View;
import android.widget.PopupWindow;

class ImageSelectDismissListener implements PopupWindow.OnDismissListener {
	final ImageSelectPopup owner;

	ImageSelectDismissListener(ImageSelectPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		if (owner.anchorView != null){
			owner.anchorView.setVisibility(View.GONE);
		}
	}
}
