/*
 * Handles two kinds of message on the fragment's handler. Network replies carry a Bundle with
 * methodName, R, M and D; what 0x01 messages carry a SeatData. A successful seat_setinfo reply is
 * parsed, and the page is refreshed at once or flagged for later when the fragment is not resumed.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lornebex.client.bean.SeatData;
import com.lornebex.client.util.ToastUtil;

@SuppressLint("HandlerLeak")
class SeatHandler extends Handler {
	final IndentManageViewFragment fragment;

	SeatHandler(IndentManageViewFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {
		Bundle rspBundle = msg.getData();
		// All four keys must be present; otherwise only the what switch below runs.
		if (rspBundle != null && rspBundle.containsKey("methodName")
				&& rspBundle.containsKey("R") && rspBundle.containsKey("D")
				&& rspBundle.containsKey("M")) {
			String result = rspBundle.getString("R");
			String error = rspBundle.getString("M");
			String data = rspBundle.getString("D");
			if (rspBundle.getString("methodName").equals(
					"seat_setinfo")) {
				fragment.hideLoading();
				// R equal to "1" means success; otherwise M, if non-empty, is shown as a toast.
				if (result.equals("1")) {
					fragment.parseSetInfo(data);
					if (!fragment.isResumed()) {
						fragment.needsRefresh = true;
					} else {
						fragment.refreshPage();
					}
				} else if (!TextUtils.isEmpty(error)) {
					ToastUtil.show(fragment.context, error);
				}
			}
		}
		switch (msg.what) {
		case 0x01:
			fragment.seatData = (SeatData) msg.obj;
			// A status string of 0, 1 or 2 maps to AVAILABLE, BOOKED or BUSY and opens the filled
			// seat popup; any other number does nothing, and a non-numeric status throws
			// NumberFormatException.
			switch (Integer.parseInt(fragment.seatData.getStatus())) {
			case 0:
				fragment.seatStatus = SeatState.AVAILABLE;
				fragment.updateSeatPopup(fragment.seatData); 
				fragment.showPopup();
				break;
			case 1:
				fragment.seatStatus = SeatState.BOOKED;
				fragment.updateSeatPopup(fragment.seatData); 
				fragment.showPopup();
				break;
			case 2:
				fragment.seatStatus = SeatState.BUSY;
				fragment.updateSeatPopup(fragment.seatData); 
				fragment.showPopup();
				break;
			}
			break;
		}
	}
}
