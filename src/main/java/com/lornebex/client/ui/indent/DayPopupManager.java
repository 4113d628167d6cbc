/*
 * Single shared manager that shows one content view as a focusable popup at the bottom of an
 * activity's window. It also keeps three string lists (date, time, member) for callers. show
 * closes any popup still showing, wraps the current contentView in a new PopupWindow, and attaches
 * a DayPopupDismissListener that reports to dismissListener. Lists and view live on the instance,
 * so all callers share them until a setter or clearLists changes them.
 */
package com.lornebex.client.ui.indent;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.lornebex.client.R;

import java.util.ArrayList;

public class DayPopupManager {

	private Context context;
	private View contentView;
	private PopupWindow popupWindow;
	private static DayPopupManager instance;
	/**
	 * Package-visible so DayPopupDismissListener can read it on dismissal; when null, dismissals
	 * are not reported.
	 */
	DismissCallback dismissListener;
	private ArrayList<String> dateList;
	private ArrayList<String> memberList;
	private ArrayList<String> timeList;

	private DayPopupManager(Context context) {
		super();
		// Only the application context is kept. show takes a context on every call because it
		// needs that activity's window.
		this.context = context.getApplicationContext();
		dateList = new ArrayList<String>();
		timeList = new ArrayList<String>();
		memberList = new ArrayList<String>();
		// Inflated once with the application context of the first context. setContentView can replace it.
		contentView = LayoutInflater.from(this.context).inflate(R.layout.day_pop_layout, null);

	}

	/**
	 * The first caller's context decides the inflated view; later arguments are ignored.
	 */
	public static DayPopupManager getInstance(Context context) {
		if (instance == null) {
			instance = new DayPopupManager(context);
		}
		return instance;
	}

	public ArrayList<String> getDateList() {
		return dateList;
	}

	public void setContentView(View contentView) {
		this.contentView = contentView;
	}

	public void setDismissListener(DismissCallback dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void setDateList(ArrayList<String> dateList) {
		this.dateList = dateList;
	}

	public ArrayList<String> getTimeList() {
		return timeList;
	}

	/**
	 * The context must be an Activity, because it is cast to reach the decor view; an application
	 * context throws ClassCastException.
	 */
	public void show(Context context) {
		// Closing the old popup first keeps one popup on screen. If one was showing, its listener
		// fires onDismissed before the new one appears.
		dismiss();
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// The background drawable, together with outside-touchable and focusable, lets taps
		// outside the popup or the back key close it.
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_window_bg));
		popupWindow.update();
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);// 设置动画效果
		popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, -1, -2);

		popupWindow.setOnDismissListener(new DayPopupDismissListener(this));
	}

	public void setTimeList(ArrayList<String> timeList) {
		this.timeList = timeList;
	}

	public ArrayList<String> getMemberList() {
		return memberList;
	}

	public void setMemberList(ArrayList<String> memberList) {
		this.memberList = memberList;
	}

	public View getContentView() {
		return contentView;
	}

	/**
	 * No-op when show was never called or the popup is already hidden.
	 */
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	
    
	/**
	 * Lists are emptied in place, so lists returned by the getters or handed to the setters are
	 * emptied for their holders too.
	 */
	public void clearLists() {
		if (dateList != null) {
			dateList.clear();
		}
		if (timeList != null) {
			timeList.clear();
		}
		if (memberList != null) {
			memberList.clear();
		}
	}

}
