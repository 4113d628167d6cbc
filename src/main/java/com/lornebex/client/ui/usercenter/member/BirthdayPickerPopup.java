/*
 * Lets the user pick a birth date on three wheels (year, month, day) and keeps it in birthday as
 * yyyy-MM-dd. Every wheel change goes through BirthdayWheelChangeListener to updateDate.
 * updateDate rebuilds the month and day ranges for the chosen year and month, clamps the
 * selections and rewrites birthday. On submit, BirthdayPopupClickListener copies that string into
 * targetView. Years span the hundred years up to the current one, and the latest date offered is
 * the day before today.
 */
package com.lornebex.client.ui.usercenter.member;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.widget.wheel.WheelView;

import java.util.Calendar;

public class BirthdayPickerPopup extends PopupWindow {

	TextView targetView;
	WheelView yearWheel, monthWheel, dayWheel;
	Button submitButton;
	private Button cancelButton;
	private View popupContent;
	View anchorView;
	/**
	 * updateDate reads wheel index i as the adapter's lower bound plus i, so year index 80 means
	 * minYear + 80.
	 */
	private WheelLabelAdapter monthAdapter, dayAdapter, yearAdapter;
	String birthday;
	private int minYear, maxYear;
	private int currentMonth;
	private Activity activity;
	private Calendar calendar;

	public BirthdayPickerPopup(Activity activity, TextView targetView, View anchorView) {
		super(activity);
		this.activity = activity;
		this.targetView = targetView;
		this.anchorView = anchorView;
		this.initViews();
	}

	/**
	 * Builds only the bare PopupWindow, because initViews does not run here, so the wheels,
	 * buttons and targetView stay null.
	 */
	public BirthdayPickerPopup(Context context) {
		super(context);
	}

	private void initViews() {
		popupContent = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.mer_people_birthday, null);
		yearWheel = (WheelView) popupContent.findViewById(R.id.mer_people_year);
		monthWheel = (WheelView) popupContent.findViewById(R.id.mer_people_month);
		dayWheel = (WheelView) popupContent.findViewById(R.id.mer_people_day);
		submitButton = (Button) popupContent.findViewById(R.id.mer_people_submit);
		cancelButton = (Button) popupContent.findViewById(R.id.mer_people_cancel);
		submitButton.setOnClickListener(new BirthdayPopupClickListener(this));
		cancelButton.setOnClickListener(new BirthdayPopupClickListener(this));
		BirthdayWheelChangeListener changeListener = new BirthdayWheelChangeListener(this);
		calendar = Calendar.getInstance();
		maxYear = calendar.get(Calendar.YEAR);
		minYear = maxYear - 100;
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		yearAdapter = new WheelLabelAdapter(activity, minYear, maxYear);
		yearWheel.setViewAdapter(yearAdapter);
		// Index 80 is minYear + 80, twenty years before the current year.
		yearWheel.setCurrentItem(80);
		yearWheel.addChangingListener(changeListener);
		// The month and day listeners are not attached yet, so this first pass sets up both
		// adapters without calling itself again.
		updateDate(yearWheel, monthWheel, dayWheel);
		dayWheel.addChangingListener(changeListener);
		monthWheel.addChangingListener(changeListener);
		// The month listener is attached by now, so moving to index 5 (the sixth month) can run
		// updateDate again.
		monthWheel.setCurrentItem(5);
		setContentView(popupContent);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(false);
		setBackgroundDrawable(new ColorDrawable(0));
		update();
	}

	final void updateDate(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
		// A fresh Calendar holds today's date, so the day-of-month read below is today's and not
		// the picked day.
		calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, minYear + yearWheel.getCurrentItem());
		// In the current year the months stop at the current one, or at the previous one when
		// today is the 1st, because the current month's days end at yesterday.
		if (calendar.get(Calendar.YEAR) == maxYear) {
			int month = calendar.get(Calendar.MONTH) + 1;
			if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
				month = month - 1;
			}
			monthAdapter = new WheelLabelAdapter(activity, 1, month);
			monthWheel.setViewAdapter(monthAdapter);
			// Clamps the month into the shorter list: with 6 months and index 8 selected, min(6,
			// 9) - 1 gives index 5.
			monthWheel.setCurrentItem(Math.min(month, monthWheel.getCurrentItem() + 1) - 1, true);
		} else {
			monthAdapter = new WheelLabelAdapter(activity, 1, 12);
			monthWheel.setViewAdapter(monthAdapter);
		}
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// start from the first day so that setting a shorter month does not roll over into the next one
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
		int day;
		// In the current month of the current year, on the 15th the days run from 1 to 14.
		if (calendar.get(Calendar.YEAR) == maxYear && currentMonth == monthWheel.getCurrentItem() + 1) {
			day = today - 1;

		} else {
			day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		dayAdapter = new WheelLabelAdapter(activity, 1, day);
		dayWheel.setViewAdapter(dayAdapter);
		// Moving from day 31 into a 30-day month gives min(30, 31) - 1, which is index 29.
		dayWheel.setCurrentItem(Math.min(day, dayWheel.getCurrentItem() + 1) - 1, true);
		// Pads month and day to two digits: year 1990 with month index 4 and day index 11 gives
		// 1990-05-12.
		birthday = calendar.get(Calendar.YEAR) + "-"
				+ ((monthWheel.getCurrentItem() + 1) < 10 ? "0" + (monthWheel.getCurrentItem() + 1) : ""
						+ (monthWheel.getCurrentItem() + 1))
				+ "-"
				+ ((dayWheel.getCurrentItem() + 1) < 10 ? "0" + (dayWheel.getCurrentItem() + 1) : ""
						+ (dayWheel.getCurrentItem() + 1));
	}
}
