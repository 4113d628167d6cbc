/*
 * Runs when the fragment's wheel picker is dismissed: hides the fragment's overlay view and sets
 * its wheelPicker field to null.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.view.View;

import com.lornebex.client.widget.wheel.OnWheelDismissListener;

class PickerDismissListener implements OnWheelDismissListener {
	final IndentManageViewFragment fragment;

	PickerDismissListener(IndentManageViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onWheelDismissed() {
		fragment.overlayView.setVisibility(View.GONE);
		fragment.wheelPicker = null;
	}
}
