/*
 * Owns one Dialog built from dlg_prompt and acts as the single click listener of its close, left
 * and right buttons. The constructor finds every view once, so each setter only changes a view or
 * a stored field and may run before or after show. A click first decides whether to dismiss, then
 * picks the stored listener by comparing the clicked view with the button fields. show and dismiss
 * check isShowing, so calling either twice does nothing extra.
 */
package com.lornebex.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornebex.client.R;

/**
 * A prompt dialog over one layout: title, message, an input, a close button and two buttons. The
 * left button is the negative (cancel) one, the right button the positive (confirm) one. The
 * setters return this so they can be chained; the alias names share the one behaviour.
 */
public class AlertDialogBuilder implements OnClickListener {

	private final Context context;
	private final Dialog dialog;
	private final TextView titleView;
	private final TextView messageView;
	private final EditText inputView;
	private final ImageButton closeButton;
	private final Button positiveButton;
	private final Button negativeButton;
	/**
	 * A null listener leaves a click on its button with dismissal only; with dismissOnClick off, a
	 * left or right click then does nothing.
	 */
	private OnClickListener positiveListener;
	private OnClickListener negativeListener;
	private OnClickListener closeListener;
	/**
	 * Starts true, so by default every button click closes the dialog before its listener runs.
	 */
	private boolean dismissOnClick = true;
	/**
	 * Caller data only; nothing in the class reads it.
	 */
	private Object tag;

	public AlertDialogBuilder(Context context) {
		this.context = context;
		// Uses the same myDialogTheme as DialogUtil.createDialog.
		dialog = new Dialog(context, R.style.myDialogTheme);
		dialog.setContentView(R.layout.dlg_prompt);
		titleView = (TextView) dialog.findViewById(R.id.tv_title);
		messageView = (TextView) dialog.findViewById(R.id.tv_prompt);
		inputView = (EditText) dialog.findViewById(R.id.et_code);
		closeButton = (ImageButton) dialog.findViewById(R.id.ibtn_close);
		negativeButton = (Button) dialog.findViewById(R.id.btn_left);
		positiveButton = (Button) dialog.findViewById(R.id.btn_right);
		// All three buttons share this object as their listener, and onClick tells them apart by
		// identity.
		closeButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
		positiveButton.setOnClickListener(this);
	}

	/**
	 * A button click dismisses the dialog (unless turned off; the close button always does) and
	 * then reaches that button's listener with the button's view.
	 */
	@Override
	public void onClick(View v) {
		// With setDismissOnClick(false), a right or left click keeps the dialog open and only runs
		// its listener, which must then dismiss the dialog itself; the close button dismisses
		// regardless.
		if (dismissOnClick || v == closeButton) {
			dismiss();
		}
		// Any view that is neither the right nor the left button falls to closeListener; the
		// constructor registers only the close button besides these two, so that branch serves it.
		OnClickListener listener = v == positiveButton ? positiveListener
				: v == negativeButton ? negativeListener : closeListener;
		if (listener != null) {
			listener.onClick(v);
		}
	}

	// ---- title ----

	public AlertDialogBuilder setTitle(int resId) {
		// getText keeps any styling in the string resource, unlike getString.
		return setTitle(context.getText(resId));
	}

	public AlertDialogBuilder setTitle(CharSequence title) {
		titleView.setText(title);
		return this;
	}

	/**
	 * Each alias name delegates to one real setter, so changing the real one changes every alias.
	 */
	public AlertDialogBuilder setTitleText(int resId) { return setTitle(resId); }

	public AlertDialogBuilder setTitleVisible(boolean visible) {
		titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * Both hide variants invert their flag: hideTitle(true) calls setTitleVisible(false), which
	 * sets GONE so the title takes no space.
	 */
	public AlertDialogBuilder hideTitle(boolean hide) { return setTitleVisible(!hide); }

	public AlertDialogBuilder setHideTitle(boolean hide) { return setTitleVisible(!hide); }

	// ---- message ----

	public AlertDialogBuilder setMessage(int resId) {
		return setMessage(context.getText(resId));
	}

	public AlertDialogBuilder setMessage(CharSequence message) {
		messageView.setText(message);
		return this;
	}

	public AlertDialogBuilder setMessageRes(int resId) { return setMessage(resId); }

	public AlertDialogBuilder setMessageText(CharSequence message) { return setMessage(message); }

	public AlertDialogBuilder setMessageVisible(boolean visible) {
		messageView.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public AlertDialogBuilder setMessageCentered(boolean centered) {
		// Not centered means left-aligned and vertically centered.
		messageView.setGravity(centered ? Gravity.CENTER : Gravity.LEFT | Gravity.CENTER_VERTICAL);
		return this;
	}

	/**
	 * The input's starting visibility comes from the layout; this call only overrides it.
	 */
	public AlertDialogBuilder setInputVisible(boolean visible) {
		inputView.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	// ---- positive (right) button ----

	public AlertDialogBuilder setPositiveText(int resId) {
		return setPositiveText(context.getText(resId));
	}

	/** An empty text keeps the button's default text. */
	public AlertDialogBuilder setPositiveText(CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			positiveButton.setText(text);
		}
		return this;
	}

	/**
	 * The confirm and right names all reach the positive button; the left, cancel and hint names
	 * all reach the negative one.
	 */
	public AlertDialogBuilder setConfirmText(int resId) { return setPositiveText(resId); }

	public AlertDialogBuilder setConfirmText(CharSequence text) { return setPositiveText(text); }

	public AlertDialogBuilder setRightText(int resId) { return setPositiveText(resId); }

	public AlertDialogBuilder setRightText(CharSequence text) { return setPositiveText(text); }

	public AlertDialogBuilder setRightTextRes(int resId) { return setPositiveText(resId); }

	public AlertDialogBuilder setRightButtonText(int resId) { return setPositiveText(resId); }

	public AlertDialogBuilder setPositiveButton(CharSequence text) { return setPositiveText(text); }

	/**
	 * Takes a resolved ARGB colour, not a resource id; setPositiveHighlighted resolves its
	 * resource before calling this.
	 */
	public AlertDialogBuilder setPositiveColor(int color) {
		positiveButton.setTextColor(color);
		return this;
	}

	public AlertDialogBuilder setPositiveTextColor(int color) { return setPositiveColor(color); }

	public AlertDialogBuilder setConfirmTextColor(int color) { return setPositiveColor(color); }

	public AlertDialogBuilder setRightTextColor(int color) { return setPositiveColor(color); }

	public AlertDialogBuilder setRightButtonColor(int color) { return setPositiveColor(color); }

	/** Highlighting shows the positive text in blue, as the call dialogs colour their main action. */
	public AlertDialogBuilder setPositiveHighlighted(boolean highlighted) {
		// getColor turns the resource id into the colour value that setPositiveColor needs.
		return setPositiveColor(context.getResources().getColor(
				highlighted ? R.color.blue : R.color.black_323232));
	}

	public AlertDialogBuilder setPositiveVisible(boolean visible) {
		// GONE rather than INVISIBLE, so a hidden button leaves no gap.
		positiveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public AlertDialogBuilder setShowPositive(boolean visible) { return setPositiveVisible(visible); }

	public AlertDialogBuilder setShowConfirm(boolean visible) { return setPositiveVisible(visible); }

	public AlertDialogBuilder setConfirmVisible(boolean visible) { return setPositiveVisible(visible); }

	public AlertDialogBuilder setConfirmTextVisible(boolean visible) { return setPositiveVisible(visible); }

	public AlertDialogBuilder setRightButtonVisible(boolean visible) { return setPositiveVisible(visible); }

	/**
	 * A later call replaces the earlier listener, and passing null clears it.
	 */
	public AlertDialogBuilder setPositiveListener(OnClickListener listener) {
		positiveListener = listener;
		return this;
	}

	public AlertDialogBuilder setPositiveClickListener(OnClickListener l) { return setPositiveListener(l); }

	public AlertDialogBuilder setConfirmListener(OnClickListener l) { return setPositiveListener(l); }

	public AlertDialogBuilder setOnConfirmClickListener(OnClickListener l) { return setPositiveListener(l); }

	public AlertDialogBuilder setRightListener(OnClickListener l) { return setPositiveListener(l); }

	public AlertDialogBuilder setRightClickListener(OnClickListener l) { return setPositiveListener(l); }

	public AlertDialogBuilder setOnRightClickListener(OnClickListener l) { return setPositiveListener(l); }

	public AlertDialogBuilder setRightButtonListener(OnClickListener l) { return setPositiveListener(l); }

	/**
	 * Despite the general name, this sets only the right button's listener.
	 */
	public AlertDialogBuilder setClickListener(OnClickListener l) { return setPositiveListener(l); }

	// ---- negative (left) button ----

	public AlertDialogBuilder setNegativeText(int resId) {
		return setNegativeText(context.getText(resId));
	}

	/** An empty text keeps the button's default text. */
	public AlertDialogBuilder setNegativeText(CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			negativeButton.setText(text);
		}
		return this;
	}

	public AlertDialogBuilder setCancelText(int resId) { return setNegativeText(resId); }

	public AlertDialogBuilder setLeftText(int resId) { return setNegativeText(resId); }

	public AlertDialogBuilder setLeftText(CharSequence text) { return setNegativeText(text); }

	public AlertDialogBuilder setLeftTextRes(int resId) { return setNegativeText(resId); }

	public AlertDialogBuilder setLeftButtonText(int resId) { return setNegativeText(resId); }

	public AlertDialogBuilder setNegativeButton(CharSequence text) { return setNegativeText(text); }

	/** The hint is the text of the button beside the confirm one (set with setConfirmText). */
	public AlertDialogBuilder setHint(int resId) { return setNegativeText(resId); }

	/**
	 * Same rule as setPositiveColor: pass a colour value, not a resource id.
	 */
	public AlertDialogBuilder setNegativeColor(int color) {
		negativeButton.setTextColor(color);
		return this;
	}

	public AlertDialogBuilder setLeftTextColor(int color) { return setNegativeColor(color); }

	public AlertDialogBuilder setLeftButtonColor(int color) { return setNegativeColor(color); }

	public AlertDialogBuilder setNegativeVisible(boolean visible) {
		negativeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public AlertDialogBuilder setShowNegative(boolean visible) { return setNegativeVisible(visible); }

	public AlertDialogBuilder setShowCancel(boolean visible) { return setNegativeVisible(visible); }

	public AlertDialogBuilder setCancelVisible(boolean visible) { return setNegativeVisible(visible); }

	public AlertDialogBuilder setHintVisible(boolean visible) { return setNegativeVisible(visible); }

	public AlertDialogBuilder setLeftButtonVisible(boolean visible) { return setNegativeVisible(visible); }

	/**
	 * Replaces any earlier negative listener; null clears it.
	 */
	public AlertDialogBuilder setNegativeListener(OnClickListener listener) {
		negativeListener = listener;
		return this;
	}

	public AlertDialogBuilder setNegativeClickListener(OnClickListener l) { return setNegativeListener(l); }

	public AlertDialogBuilder setOnCancelClickListener(OnClickListener l) { return setNegativeListener(l); }

	public AlertDialogBuilder setLeftClickListener(OnClickListener l) { return setNegativeListener(l); }

	public AlertDialogBuilder setOnLeftClickListener(OnClickListener l) { return setNegativeListener(l); }

	public AlertDialogBuilder setLeftButtonListener(OnClickListener l) { return setNegativeListener(l); }

	// ---- both buttons ----

	public AlertDialogBuilder setButtonsVisible(boolean visible) {
		// Chaining works because each visibility setter returns this.
		return setPositiveVisible(visible).setNegativeVisible(visible);
	}

	public AlertDialogBuilder showButtons(boolean visible) { return setButtonsVisible(visible); }

	public AlertDialogBuilder setTwoButtons(boolean visible) { return setButtonsVisible(visible); }

	public AlertDialogBuilder setDoubleButton(boolean visible) { return setButtonsVisible(visible); }

	// ---- close button ----

	public AlertDialogBuilder setCloseVisible(boolean visible) {
		// Hiding the close button keeps closeListener stored, so showing the button again restores
		// the callback.
		closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/** Giving the close button a listener shows it. */
	public AlertDialogBuilder setOnCloseListener(OnClickListener listener) {
		closeListener = listener;
		// Also makes the button visible, so a listener set here needs no separate
		// setCloseVisible(true).
		return setCloseVisible(true);
	}

	// ---- dialog ----

	public AlertDialogBuilder setCancelable(boolean cancelable) {
		// With cancelable true, the back key closes the Dialog directly, and none of the listeners
		// here runs.
		dialog.setCancelable(cancelable);
		return this;
	}

	/**
	 * An outside touch likewise cancels the dialog without running any button listener.
	 */
	public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * The flag is read on each click, so changing it while the dialog is showing takes effect on
	 * the next click.
	 */
	public AlertDialogBuilder setDismissOnClick(boolean dismiss) {
		dismissOnClick = dismiss;
		return this;
	}

	public AlertDialogBuilder setAutoDismiss(boolean dismiss) { return setDismissOnClick(dismiss); }

	public AlertDialogBuilder setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	public Object getTag() {
		return tag;
	}

	public void show() {
		// The isShowing guard turns a second show, while the dialog is up, into a no-op.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void showDialog() { show(); }

	public void dismiss() {
		// Dismissing a dialog that is already closed does nothing, so onClick and callers may both
		// call this.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
