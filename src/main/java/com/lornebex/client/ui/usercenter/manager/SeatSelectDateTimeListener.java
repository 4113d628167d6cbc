package com.lornebex.client.ui.usercenter.manager;

import com.lornebex.client.widget.wheel.OnWheelChangeListener;

class SeatSelectDateTimeListener implements OnWheelChangeListener {
	final MerIndentSeatOperationActivity activity;


	SeatSelectDateTimeListener(MerIndentSeatOperationActivity activity) {
		this.activity = activity;
	}

	/**
	 * Writes the chosen text straight into the matching view, appending menberSuffix for MENBER.
	 * No page reload happens here.
	 */
	@Override
	public void onWheelChanged(String selectedText, String data) {
		switch (activity.pickerKind) {
		case DATE:
			activity.dateView.setText(selectedText);
			break;
		case TIME:
			activity.timeView.setText(selectedText);
			break;
		case MENBER:
			activity.menberView.setText(selectedText + activity.menberSuffix);
			break;
		}
	}
}
