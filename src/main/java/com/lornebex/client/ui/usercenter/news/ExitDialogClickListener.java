/*
 * Handles the two buttons of the clear-all dialog. Confirm queues an ExitTask on
 * RequestManager.executor. Both buttons then dismiss clearDialog when it exists.
 */
package com.lornebex.client.ui.usercenter.news;

import android.view.View;

import com.lornebex.client.R;
import com.lornebex.client.net.RequestManager;

class ExitDialogClickListener implements View.OnClickListener {

	final UserNewsActivity newsActivity;
	
	ExitDialogClickListener(UserNewsActivity userNewsActivity) {
		newsActivity = userNewsActivity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_exit_sure:
			// The task runs on the executor, so the list is emptied later, when ExitTask sends
			// handler message 2, not by this click.
			RequestManager.executor.execute(new ExitTask(this));
			if (newsActivity.clearDialog != null) {
				newsActivity.clearDialog.dismiss();
			}
			break;
		case R.id.btn_exit_cancel:
			if (newsActivity.clearDialog != null) {
				newsActivity.clearDialog.dismiss();
			}
			break;
		}
	}

}
