/*
 * Turns a seat lookup result (message what 3, with a map in obj) into a popup or an alert. It
 * reads the code under "e" and stores "id" as selectedSeatId whatever the code. A code of 0
 * becomes 4 when "m" is below the chosen person count. Code 0 fills the location, minimum and
 * money views from "f", "n", "a" and "b", sets popupView to hintView and calls showPopup. Codes 3
 * and 4 each show their own alert, and any other code shows the seat_was_reserve alert.
 */
package com.lornebex.client.ui.indent;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.lornebex.client.R;

import java.util.Map;

class SeatQueryHandler extends Handler {
	final ChooseSeatActivity activity;

	SeatQueryHandler(ChooseSeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			// Each value is joined with "" before parsing, so numbers and numeric strings both
			// work. A missing key becomes "null", which parseInt rejects with
			// NumberFormatException.
			@SuppressWarnings("unchecked")
			Map<String, Object> seatInfo = (Map<String, Object>) msg.obj;
			// e 为 0 时座位可预订，否则弹出对应的提示
			int e = Integer.parseInt(seatInfo.get("e") + "");
			// Stored even when booking is refused; a missing id is stored as the text "null".
			activity.selectedSeatId = seatInfo.get("id") + "";

			AlertDialog.Builder builder = null;

			if (e == 0) {
				// An empty personNum leaves max at 0, so the check passes for any non-negative
				// "m". With "m" 6 and personNum "8", 6 < 8 turns e into 4. With personNum "6", e
				// stays 0.
				int max = 0;
				int overNum = Integer.parseInt(seatInfo.get("m") + "");
				if (activity.personNum.length() > 0) {
					max = Integer.parseInt(activity.personNum);
				}
				if (overNum < max) {
					e = 4;
				}
			}

			if (e == 0) {
				String name = seatInfo.get("n") + "";
				String floor = seatInfo.get("f") + "";
				// Floor and name are joined with no separator.
				activity.locationView.setText(floor + name);

				// The money string stays on the activity for later use; both amounts are shown
				// after the product_rmb prefix.
				activity.money = seatInfo.get("b") + "";
				String minSum = seatInfo.get("a") + "";
				activity.minSumView.setText(activity.getApplication().getString(R.string.product_rmb) + minSum);
				activity.reserveMoneyView.setText(activity.getApplication().getString(R.string.product_rmb) + activity.money);
				activity.popupView = activity.hintView;

				activity.showPopup();
			} else {
				if (e == 3) {
					builder = new AlertDialog.Builder(activity).setTitle(activity.getApplication().getString(R.string.ali_confirm_title))
							.setMessage(activity.getResources().getString(R.string.seat_no_arrive_time))
							.setPositiveButton(activity.getApplication().getString(R.string.ali_ensure), new SeatAlertOkListener(this));
				} else if (e == 4) {
					builder = new AlertDialog.Builder(activity).setTitle(activity.getApplication().getString(R.string.ali_confirm_title))
							.setMessage(activity.getResources().getString(R.string.seat_no_hold_people))
							.setPositiveButton(activity.getApplication().getString(R.string.ali_ensure), new SeatAlertOkListener(this));
				} else {
					// Any nonzero code other than 3 or 4, for example 1 or 2, falls here.
					builder = new AlertDialog.Builder(activity).setTitle(activity.getApplication().getString(R.string.ali_confirm_title))
							.setMessage(activity.getResources().getString(R.string.seat_was_reserve))
							.setPositiveButton(activity.getApplication().getString(R.string.ali_ensure), new SeatAlertOkListener(this));
				}
				builder.show();
			}
			break;
		default:
			// Other what values return here without reaching the base Handler.
			return;
		}

	}
}
