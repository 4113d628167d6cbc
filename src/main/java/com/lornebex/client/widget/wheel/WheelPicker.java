/*
 * Builds the popup's content from a layout, fills each wheel from its list and opens at the bottom
 * of the activity's window. The two buttons share one click handler, and the popup shares one
 * dismiss handler: a click closes the popup, and every close, from a button or from a touch
 * outside, ends in onDismiss. The selected strings are read from the wheels only at confirm time,
 * not kept as the wheels turn.
 */
package com.lornebex.client.widget.wheel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.widget.wheel.adapter.BaseWheelTextAdapter;

import java.util.List;

/**
 * Popup at the bottom of the screen with an optional title and up to two wheels of strings. A
 * column without items is hidden. Confirm tells the change listener both selections, then the
 * popup closes; every close is told to the dismiss listener.
 */
public class WheelPicker implements View.OnClickListener, PopupWindow.OnDismissListener {
	public TextView titleView;
	public Button cancelButton;
	public Button confirmButton;
	private Activity activity;
	private PopupWindow popup;
	private WheelView leftWheel, rightWheel;
	private List<String> leftItems, rightItems;
	private OnWheelChangeListener changeListener;
	private OnWheelDismissListener dismissListener;

	public WheelPicker(Activity activity, String title, List<String> leftItems, List<String> rightItems,
			String leftSelected, String rightSelected) {
		this.activity = activity;
		this.leftItems = leftItems;
		this.rightItems = rightItems;
		View view = LayoutInflater.from(activity).inflate(R.layout.wheelview_layout, null);
		titleView = (TextView) view.findViewById(R.id.tv_wheelview_title);
		cancelButton = (Button) view.findViewById(R.id.btn_wheelview_cancel);
		confirmButton = (Button) view.findViewById(R.id.btn_wheelview_confirm);
		leftWheel = (WheelView) view.findViewById(R.id.wheelview_left);
		rightWheel = (WheelView) view.findViewById(R.id.wheelview_right);
		titleView.setText(title);
		// A null title hides the title view, so the wheels move up to the top of the popup.
		titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
		setUpWheel(leftWheel, leftItems, leftSelected);
		setUpWheel(rightWheel, rightItems, rightSelected);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		// The last argument makes the popup focusable, so it takes key input while shown.
		popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// The colour 0 is fully transparent, so only the layout's own look shows; together with
		// the outside-touchable flag, a touch outside the popup closes it and so reaches
		// onDismiss.
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.setOutsideTouchable(true);
		popup.setOnDismissListener(this);
	}

	/** Shows items on the wheel with selected current (the first item when absent). */
	private static void setUpWheel(WheelView wheel, List<String> items, String selected) {
		if (items == null || items.isEmpty()) {
			wheel.setVisibility(View.GONE);
			return;
		}
		wheel.setViewAdapter(new StringListAdapter(wheel.getContext(), items));
		// indexOf gives -1 for a null or unknown selection, which max turns into 0; e.g. "x" in
		// ["a", "b"] shows "a".
		wheel.setCurrentItem(Math.max(0, items.indexOf(selected)));
	}

	private static String getSelected(WheelView wheel, List<String> items) {
		// This repeats setUpWheel's empty-list test, so a hidden column gives null instead of an
		// index into an empty list.
		return items == null || items.isEmpty() ? null : items.get(wheel.getCurrentItem());
	}

	public void setOnWheelChangeListener(OnWheelChangeListener listener) {
		this.changeListener = listener;
	}

	public void setOnWheelDismissListener(OnWheelDismissListener listener) {
		this.dismissListener = listener;
	}

	public void show() {
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Cancel skips the listener, so the caller learns nothing but the close.
		if (v == confirmButton && changeListener != null) {
			changeListener.onWheelChanged(getSelected(leftWheel, leftItems), getSelected(rightWheel, rightItems));
		}
		// Closing here also runs onDismiss, so the dismiss listener hears after the change
		// listener.
		popup.dismiss();
	}

	@Override
	public void onDismiss() {
		if (dismissListener != null) {
			dismissListener.onWheelDismissed();
		}
	}

	private static class StringListAdapter extends BaseWheelTextAdapter {
		private final List<String> items;

		StringListAdapter(Context context, List<String> items) {
			// With both resources 0, the base adapter makes each item a plain TextView and sets
			// its text directly.
			super(context, 0, 0);
			this.items = items;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return items.get(index);
		}
	}
}
