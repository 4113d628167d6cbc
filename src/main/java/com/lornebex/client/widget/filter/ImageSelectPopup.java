/*
 * Shows the select_image_way layout in a full-width window at the bottom of the activity, making
 * anchorView visible while it is open and hiding it again on dismissal.
 */
package com.lornebex.client.widget.filter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lornebex.client.R;

public class ImageSelectPopup {

	private PopupWindow popupWindow;

	private Activity activity;
	
	View anchorView;
	
	public ImageSelectPopup(Activity activity, View anchorView) {
		this.activity = activity;
		this.anchorView = anchorView;
	}

	public void show() {
		if (anchorView != null){
			anchorView.setVisibility(View.VISIBLE);
		}
		// The window is built on the first show and reused afterwards, so content and listener are
		// set only once.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(this.activity);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setWidth(activity.getWindowManager()
					.getDefaultDisplay().getWidth());
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			LinearLayout content = (LinearLayout) LayoutInflater.from(
					activity).inflate(R.layout.select_image_way, null);
			popupWindow.setContentView(content);
			popupWindow.setOnDismissListener(new ImageSelectDismissListener(this));
		}
		// Anchored to the decor view so the window sits at the screen bottom regardless of where
		// anchorView is.
		popupWindow.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);

	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
