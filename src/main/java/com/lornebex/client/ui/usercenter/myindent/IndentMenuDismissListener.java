/*
 * Dismiss callback that both order menu popups share; it hides the shade view the activity shows
 * while a menu is open.
 */
package com.lornebex.client.ui.usercenter.myindent;

import com.lornebex.client.ui.usercenter.manager.Refreshable;

class IndentMenuDismissListener implements Refreshable{

	final MyIndentFragmentActivity activity;
	
	IndentMenuDismissListener(MyIndentFragmentActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void refresh() {
		activity.hideShade();
	}
}
