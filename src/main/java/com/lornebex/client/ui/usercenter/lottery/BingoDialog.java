/*
 * Wraps a non-cancelable dialog that shows a won amount and three share buttons. Each share tap
 * goes to the ShareStateListener, and the close icon only dismisses. The constructor builds the
 * dialog at once, so setBingoNum, setShareToGetVisible and setShareButtonsEnabled work before or
 * after show.
 */
package com.lornebex.client.ui.usercenter.lottery;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.ui.share.ShareStateListener;

public class BingoDialog implements View.OnClickListener {

	/**
	 * Used for inflating the layout and for formatting the amount string in setBingoNum.
	 */
	private Context context;
	private Dialog dialog;
	private View view;
	private int bingoNum;
	private TextView bingoText;
	private ShareStateListener callback;

	public BingoDialog(Context context, int bingoNum, ShareStateListener callback) {
		this.context = context;
		this.bingoNum = bingoNum;
		this.callback = callback;
		buildDialog();
	}

	/**
	 * Only the constructor calls this, so the null guard means it builds once. Once show has
	 * cleared dialog after a failure, nothing builds it again.
	 */
	private void buildDialog() {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.myDialogTheme);
			Window window = dialog.getWindow();
			view = LayoutInflater.from(context).inflate(R.layout.dlg_lottery_bingo, null);
			
			dialog.setCancelable(false);
			view.findViewById(R.id.ibtn_share_sina).setOnClickListener(BingoDialog.this);
			view.findViewById(R.id.ibtn_share_wx_friend).setOnClickListener(BingoDialog.this);
			view.findViewById(R.id.ibtn_share_wechat).setOnClickListener(BingoDialog.this);
			view.findViewById(R.id.im_close).setOnClickListener(BingoDialog.this);
			bingoText = (TextView) view.findViewById(R.id.tv_bingo);
			// The string resource takes the amount as its format argument, and setBingoNum reuses
			// the same format for later results.
			bingoText.setText(context.getString(R.string.lottery_bingo_text, bingoNum));
			window.setContentView(view);
		}
	}

	/**
	 * A second call while showing is ignored. If show throws, the reference is dropped, so later
	 * calls do nothing.
	 */
	public void show() {
		try {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			dialog = null;
			e.printStackTrace();
		}
	}

	/**
	 * bingoText is set in buildDialog, which the constructor runs, so the null check only guards
	 * an unusual build.
	 */
	public void setBingoNum(int num) {
		if (bingoText != null) {
			bingoText.setText(context.getString(R.string.lottery_bingo_text, num));
		}
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden line takes no space in the layout.
	 */
	public void setShareToGetVisible(boolean visible) {
		if (visible) {
			view.findViewById(R.id.tv_share_toget).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.tv_share_toget).setVisibility(View.GONE);
		}
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setShareButtonsEnabled(boolean enabled) {
		view.findViewById(R.id.ibtn_share_sina).setEnabled(enabled);
		view.findViewById(R.id.ibtn_share_wx_friend).setEnabled(enabled);
		view.findViewById(R.id.ibtn_share_wechat).setEnabled(enabled);
	}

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
			// Closing only dismisses. No callback is told, so the host's currentShareView still
			// points at this view.
			dialog.dismiss();
			break;
		}
	}

}
