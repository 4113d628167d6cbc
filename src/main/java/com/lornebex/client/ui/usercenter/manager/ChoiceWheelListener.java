/*
 * Copies the value picked on the choice activity's wheel into whichever field the activity's
 * current pickerType names, so one listener serves the date, time and member wheels.
 */
package com.lornebex.client.ui.usercenter.manager;

import com.lornebex.client.util.DateUtils;
import com.lornebex.client.widget.wheel.OnWheelChangeListener;

class ChoiceWheelListener implements OnWheelChangeListener {

    final MerIndentChoiceActivity activity;

    ChoiceWheelListener(MerIndentChoiceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onWheelChanged(String time, String value) {
        switch (activity.pickerType) {
            case DATE:
                // Only the DATE case formats the text for display and also keeps the raw value in
                // selectedDate, so later code can read the unformatted date.
                activity.dateView.setText(DateUtils.formatDate(time));
                activity.selectedDate = time;
                break;
            case TIME:
                activity.timeView.setText(time);
                break;
            case MENBER:
                activity.memberView.setText(time);
                break;
            default:
                break;
        }
    }
}
