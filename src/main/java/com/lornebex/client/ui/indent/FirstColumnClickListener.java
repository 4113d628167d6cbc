/*
 * Moves the highlight in ChooseSeatActivity's time list to the tapped row. The previous selection
 * and, for any row but 0, the first visible child are reset to wheel_no_select at the small size.
 * The tapped row gets wheel_select at the big size and is recorded in timeAdapter and
 * selectedTime.
 */
package com.lornebex.client.ui.indent;

import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lornebex.client.R;

class FirstColumnClickListener implements AdapterView.OnItemClickListener {
	final ChooseSeatActivity activity;

	FirstColumnClickListener(ChooseSeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (activity.selectedTime != null) {
			activity.selectedTime.setTextColor(activity.getResources().getColor(R.color.wheel_no_select));
			activity.selectedTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.mini_large_text_size));
		}

		// getChildAt(0) is the first visible row view, which is item 0 only when the list sits at
		// the top. It is reset on every tap except position 0.
		if (position != 0 && activity.timeList.getChildAt(0) != null) {
			((TextView) activity.timeList.getChildAt(0)).setTextColor(activity.getResources().getColor(R.color.wheel_no_select));
			((TextView) activity.timeList.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.mini_large_text_size));
		}

		// Recording the position in the adapter lets getView restyle the row correctly when it is
		// rebound. The direct styling below updates the visible view now.
		activity.timeAdapter.setSelectedPosition(position);
		((TextView) view).setTextColor(activity.getResources().getColor(R.color.wheel_select));
		((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.big_text_size));

		// Kept so the next tap can undo this row's highlight.
		activity.selectedTime = (TextView) view;

	}
}
