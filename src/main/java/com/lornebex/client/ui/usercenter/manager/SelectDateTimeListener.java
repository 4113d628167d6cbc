/*
 * Stores each wheel selection in the fragment's date, time or MENBER value field, chosen by
 * pickerKind, and calls refreshPage after every change. Unlike SeatSelectDateTimeListener, it
 * keeps the raw text with no suffix.
 */
package com.lornebex.client.ui.usercenter.manager;

import com.lornebex.client.widget.wheel.OnWheelChangeListener;

class SelectDateTimeListener implements OnWheelChangeListener {
	final IndentManageViewFragment fragment;

	SelectDateTimeListener(IndentManageViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onWheelChanged(String selectedText, String data) {
		switch (fragment.pickerKind) {
		case DATE:
			fragment.dateValue = selectedText;	
			fragment.refreshPage();
			break;
		case TIME:
			fragment.timeValue = selectedText;
			fragment.refreshPage();
			break;
		case MENBER:
			fragment.menberValue = selectedText;
			fragment.refreshPage();
			break;
		}
	}
}
