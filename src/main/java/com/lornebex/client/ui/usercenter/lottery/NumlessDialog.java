/*
 * Builds a non-cancelable dialog with a picture, a text line and three share buttons, shown when a
 * spin yields no reward. Share taps go to the ShareStateListener, and the close icon just
 * dismisses. The picture and text are set by resource id after construction. getView lets the host
 * tell this dialog's view apart when it toggles buttons or chooses what to capture.
 */
package com.lornebex.client.ui.usercenter.lottery;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.ui.share.ShareStateListener;

public class NumlessDialog implements View.OnClickListener {

	private ImageView picture;
	private TextView text;
	private Context context;
	private Dialog dialog;
	private View view;
	private ShareStateListener callback;

	public NumlessDialog(Context context, ShareStateListener callback) {
		this.context = context;
		this.callback = callback;
		buildDialog();
	}

	/**
	 * Only the constructor calls this, so the views and listeners are set up once.
	 */
	private void buildDialog() {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.myDialogTheme);
			Window window = dialog.getWindow();

			view = LayoutInflater.from(context).inflate(R.layout.dlg_lottery_numless, null);

			dialog.setCancelable(false);
			text = (TextView) view.findViewById(R.id.tv_text);
			picture = (ImageView) view.findViewById(R.id.iv_pic);
			view.findViewById(R.id.ibtn_share_sina).setOnClickListener(NumlessDialog.this);
			view.findViewById(R.id.ibtn_share_wx_friend).setOnClickListener(NumlessDialog.this);
			view.findViewById(R.id.ibtn_share_wechat).setOnClickListener(NumlessDialog.this);
			view.findViewById(R.id.im_close).setOnClickListener(NumlessDialog.this);
			
			window.setContentView(view);
		}
	}

	/**
	 * A second call while showing is ignored. If show throws, dialog is dropped and later calls do
	 * nothing.
	 */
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

	/**
	 * picture and text are looked up in buildDialog, so these setters work from construction on,
	 * before or after show.
	 */
	public void setPicture(int resId) {
		picture.setImageResource(resId);
	}
	
	/**
	 * Only the three share buttons are toggled. The close icon stays usable while a share is in
	 * progress.
	 */
	public void setShareButtonsEnabled(boolean enabled) {
		view.findViewById(R.id.ibtn_share_sina).setEnabled(enabled);
		view.findViewById(R.id.ibtn_share_wx_friend).setEnabled(enabled);
		view.findViewById(R.id.ibtn_share_wechat).setEnabled(enabled);
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setText(int resId) {
		text.setText(resId);
	}

	/**
	 * The host compares this reference by identity to decide which dialog a share came from.
	 */
	public View getView() {
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_share_sina:
			callback.onShareSina();
			break;
		case R.id.ibtn_share_wx_friend:
			callback.onShareWxFriend();
			break;
		case R.id.ibtn_share_wechat:
			callback.onShareWeChat();
			break;
		case R.id.im_close:
			// Closing only dismisses. The host is not told, so currentShareView keeps this view.
			dialog.dismiss();
			break;
		}
	}

}
