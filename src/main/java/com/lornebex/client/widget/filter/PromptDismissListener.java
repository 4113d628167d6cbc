/*
 * Forwards each close of the prompt window to the PromptPopup's dismiss callback when one is set.
 */
package com.lornebex.client.widget.filter;

import android.widget.PopupWindow;

class PromptDismissListener implements PopupWindow.OnDismissListener {
	final PromptPopup owner;

	PromptDismissListener(PromptPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		if (owner.callback != null){
			owner.callback.onPromptDismissed();
		}
	}
}
