/*
 * Shows a two-wheel picker for a delivery day and an hour, where the hours offered depend on the
 * chosen day through the dayToHours map. The constructor builds the dialog at once. initDialog
 * fills the day wheel, loads the hours for the current day and adds a WheelScrollListener that
 * calls refreshHours on each day change. updateHours reloads the shared hours list only when the
 * day differs from selectedDay, or always when reloadHours forces it, and keeps the previous hour
 * if the new day also offers it. Confirm runs the caller's listener and then dismisses; cancel
 * only dismisses.
 */
package com.lornebex.client.ui.delivery.orders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lornebex.client.R;
import com.lornebex.client.widget.wheel.CustomWheelView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class SendTimeDialog implements View.OnClickListener {
	private Activity activity;
	private Dialog dialog;
	private Button confirmButton, cancelButton;

	private ArrayList<String> days;
	private HashMap<String, ArrayList<String>> dayToHours;
	/**
	 * The hour adapter reads this list, and updateHours clears and refills it in place.
	 */
	private ArrayList<String> hours;

	private StringWheelAdapter dayAdapter;
	private StringWheelAdapter hourAdapter;

	CustomWheelView dayWheel;
	CustomWheelView hourWheel;

	/**
	 * Starting empty lets the first refresh load the hours for the current day.
	 */
	private String selectedDay = "";
	private String selectedHour = "";

	private View.OnClickListener confirmListener;

	public SendTimeDialog(Activity activity, ArrayList<String> days,
			HashMap<String, ArrayList<String>> hourMap) {
		super();
		this.activity = activity;
		this.days = days;
		this.dayToHours = hourMap;
		hours = new ArrayList<String>();
		initDialog();
	}

	private void setVisibleItemCount(int count) {
		dayWheel.setVisibleItems(count);
		hourWheel.setVisibleItems(count);
	}

	final void refreshHours(CustomWheelView dayWheel, CustomWheelView hourWheel) {
		updateHours(dayWheel, hourWheel, false);
	}

	private void updateHours(CustomWheelView dayWheel, CustomWheelView hourWheel, boolean force) {
		if (days == null || days.size() == 0)
			return;

		int i = dayWheel.getCurrentItem();
		// An out-of-range wheel position falls back to the first day; for example, with 3 days and
		// current item 5, i becomes 0.
		i = (i >= days.size()) ? 0 : dayWheel.getCurrentItem();
		if (days.get(i) != null && (force || !selectedDay.equals(days.get(i)))) {
			selectedDay = days.get(i);
			selectedHour = "";
			// The hour shown before the reload is remembered so that it can stay selected.
			if (hours != null && !hours.isEmpty()) {
				selectedHour = hours.get(hourWheel.getCurrentItem());
			}

			if (hours != null) {
				hours.clear();
				// Each day in days needs an entry in dayToHours, because addAll throws on a null
				// list.
				hours.addAll(dayToHours.get(selectedDay));
			}
			
			if (hourAdapter == null) {
				hourAdapter = new StringWheelAdapter(activity, hours);
			} else {
				hourAdapter.setItems(hours);
			}
			hourWheel.setViewAdapter(hourAdapter);

			// Example: moving from a day with 10:00 selected to a day that also lists 10:00 keeps
			// 10:00; otherwise the first hour is selected.
			if (hours.contains(selectedHour)) {
				hourWheel.setCurrentItem(hours.indexOf(selectedHour));
			} else {
				hourWheel.setCurrentItem(0);
			}
		}
	}

	private void initDialog() {
		if (dialog == null) {
			dialog = new Dialog(activity, R.style.myDialogTheme);
			View view = LayoutInflater.from(activity).inflate(
					R.layout.select_send_time_dialog, null);
			confirmButton = (Button) view.findViewById(R.id.btn_sure);
			cancelButton = (Button) view.findViewById(R.id.btn_cancel);
			dayWheel = (CustomWheelView) view.findViewById(R.id.wheelview_day);
			hourWheel = (CustomWheelView) view.findViewById(R.id.wheelview_hour);

			dayAdapter = new StringWheelAdapter(activity, days);
			dayWheel.setViewAdapter(dayAdapter);

			refreshHours(dayWheel, hourWheel);

			confirmButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);

			dialog.setContentView(view);
			WheelScrollListener scrollListener = new WheelScrollListener(this);
			dayWheel.addChangingListener(scrollListener);
			setVisibleItemCount(3);
		}
	}

	public SendTimeDialog setOnConfirmListener(View.OnClickListener l) {
		this.confirmListener = l;
		return this;
	}

	public ArrayList<String> getDays() {
		return days;
	}

	/**
	 * Only the day list changes here; the hours reload on the next day change or on reloadHours.
	 */
	public void setDays(ArrayList<String> days) {
		dayAdapter.setItems(days);
		this.days = days;
	}

	/**
	 * Replacing the map does not reload the hours; call reloadHours afterwards for the new data to
	 * show.
	 */
	public void setDayToHours(HashMap<String, ArrayList<String>> dayToHours) {
		this.dayToHours = dayToHours;
	}

	public HashMap<String, ArrayList<String>> getDayToHours() {
		return dayToHours;
	}
	
	/**
	 * Reloads the hours even when the selected day is unchanged.
	 */
	public void reloadHours() {
		updateHours(dayWheel, hourWheel, true);
	}

	public void show() {
		if (dialog == null) {
			return;
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog == null) {
			return;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Reads the hour at the wheel's current index, so the hours list must not be empty.
	 */
	public String getSelectedHour() {
		return hours == null ? "" : hours.get(hourWheel.getCurrentItem());
	}

	public String getSelectedDay() {
		return days == null ? "" : days.get(dayWheel.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view id are ignored.
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_sure:
			// The caller's listener gets the confirm button as its view and runs before the dialog
			// closes.
			if (confirmListener != null) {
				confirmListener.onClick(v);
			}
			dismiss();
			break;
		}
	}

}
