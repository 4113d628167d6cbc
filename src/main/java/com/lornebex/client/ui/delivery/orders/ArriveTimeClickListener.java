/*
 * Applies the time chosen in the activity's arriveTimeDialog to one shop's order. The clicked
 * view's tag is the shop key into confirmBeans; the bean gets the arrive time to upload, and the
 * view shows the readable choice.
 */
package com.lornebex.client.ui.delivery.orders;

import android.view.View;
import android.widget.TextView;

import com.lornebex.client.bean.ConfirmDeliveryBean;

class ArriveTimeClickListener implements View.OnClickListener {

	final ConfirmDeliveryActivity activity;
	final View view;

	ArriveTimeClickListener(ConfirmDeliveryActivity confirmDeliveryActivity,
			View v) {
		activity = confirmDeliveryActivity;
		view = v;
	}

	@Override
	public void onClick(View v) {
		if(activity.arriveTimeDialog.getSelectedHour().equals(activity.immediateText)){
			// Choosing the immediate option stores an empty arrive time, and the view shows the
			// option's text.
			activity.confirmBeans.get(view.getTag()).setArriveTime("");
			((TextView) view).setText(activity.arriveTimeDialog.getSelectedHour());
		}else{
			// The shown day label is mapped through getAllDayMap before the hour is appended:
			// label "D" mapping to "V" with hour "12:30" stores "V 12:30", while the view shows "D
			// 12:30".
			activity.confirmBeans.get(view.getTag()).setArriveTime(activity.confirmBeans.get(view.getTag()).getAllDayMap()
					.get(activity.arriveTimeDialog.getSelectedDay()) 
					+ " "+ activity.arriveTimeDialog.getSelectedHour());
			((TextView) view)
					.setText(activity.arriveTimeDialog.getSelectedDay() + " "
							+ activity.arriveTimeDialog.getSelectedHour());
		}
	}

}
