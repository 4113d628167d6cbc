package com.lornebex.client.ui.usercenter.manager;

import com.lornebex.client.widget.wheel.OnWheelChangeListener;

class SeatSelectDateTimeListener implements OnWheelChangeListener {
	final MerIndentSeatOperationActivity activity;


	SeatSelectDateTimeListener(MerIndentSeatOperationActivity activity) {
		this.activity = activity;
	}

	/**
	 * Writes the chosen text straight into the matching view, appending personSuffix for MENBER.
	 * No page reload happens here.
	 */
	@Override
	public void onWheelChanged(String selectedText, String data) {
		switch (activity.pickerType) {
		case DATE:
			activity.dateView.setText(selectedText);
			break;
		case TIME:
			activity.timeView.setText(selectedText);
			break;
		case MENBER:
			activity.menberView.setText(selectedText + activity.personSuffix);
			break;
		}
	}
}
