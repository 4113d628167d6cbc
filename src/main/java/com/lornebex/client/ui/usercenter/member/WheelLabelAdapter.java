/*
 * Wheel text adapter that keeps the base item text and restyles each item as a normal black 20sp
 * label.
 */
package com.lornebex.client.ui.usercenter.member;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.widget.wheel.adapter.WheelTextAdapter;

public class WheelLabelAdapter extends WheelTextAdapter
{
	public WheelLabelAdapter(Context context, int itemResource, int itemtexter)
	{
		super(context, itemResource, itemtexter);
	}

	@Override
	public CharSequence getItemText(int index)
	{
		// Returns the base adapter's text unchanged.
		return super.getItemText(index);
	}

	@Override
	protected void configureTextView(TextView view)
	{
		// The base configuration runs first, so the typeface, color and size set below override
		// it.
		super.configureTextView(view);
		view.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		this.setTextColor(context.getResources().getColor(R.color.black));
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
	}
}
