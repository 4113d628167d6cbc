/*
 * Shows a non-cancelable prompt with a set-password button and a close icon. Closing dismisses the
 * dialog and finishes the host activity. The button opens SetPasswordActivity with type 1 and the
 * logged-in mobile number, then dismisses without finishing.
 */
package com.lornebex.client.ui.usercenter.lottery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.lornebex.client.R;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.ui.usercenter.account.SetPasswordActivity;

/**
 * 无密码时显示设置密码的dialog
 */
public class NoPasswordDialog implements View.OnClickListener {

	private Dialog dialog;
	private Activity activity;

	public NoPasswordDialog(Activity activity) {
		this.activity = activity;
		buildDialog();
	}

	/**
	 * Only the constructor calls this, so it builds the dialog once.
	 */
	private void buildDialog() {
		if (dialog == null) {
			dialog = new Dialog(activity, R.style.myDialogTheme);
			Window window = dialog.getWindow();

			View view = LayoutInflater.from(activity).inflate(R.layout.dlg_lottery_nopass, null);

			dialog.setCancelable(false);
			view.findViewById(R.id.btn_set_pass).setOnClickListener(NoPasswordDialog.this);
			view.findViewById(R.id.im_close).setOnClickListener(NoPasswordDialog.this);

			window.setContentView(view);
		}
	}

	public void show() {
		try {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Throwable e) {
			dialog = null;
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_close:
			dialog.dismiss();
			// Closing leaves the host as well, so the screen behind this prompt is never used
			// without passing it.
			activity.finish();
			break;
		case R.id.btn_set_pass:
			Intent intent = new Intent(activity, SetPasswordActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("phone", LoginInfoBean.getInstance(activity).getMobile());
			// The new screen is started before the dismiss, and the host is not finished, so it
			// stays beneath the new screen.
			activity.startActivity(intent);
			dialog.dismiss();
			break;
		}
	}

}
