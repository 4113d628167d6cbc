package com.lornebex.client.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The WheelView under the name the send-time dialog's layout gives it.
 */
public class CustomWheelView extends WheelView {

	public CustomWheelView(Context context) {
		super(context);
	}

	public CustomWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
