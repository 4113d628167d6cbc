/*
 * Called by PromptDismissListener whenever a PromptPopup window closes.
 */
package com.lornebex.client.widget.filter;

public interface OnPromptDismissListener {
	void onPromptDismissed();
}
