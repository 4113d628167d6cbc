/*
 * Builds three TextViews in code for name, amount and price. Setters fill the text, and the two
 * style methods restyle the line afterwards.
 */
package com.lornebex.client.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;

/**
 * One line of an order's menu: dish name, "x" amount and price. Summary lines (fees, coupons)
 * are smaller and grey; the total line is bold with the price in orange.
 */
public class MenuItemView extends LinearLayout {

	private final TextView nameView;
	private final TextView amountView;
	private final TextView priceView;

	public MenuItemView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// 6dp: at density 2, the padding is 12px top and bottom and 24px at the sides.
		int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
		setPadding(padding * 2, padding, padding * 2, padding);
		nameView = addText(context, 2, Gravity.LEFT);
		amountView = addText(context, 1, Gravity.CENTER);
		priceView = addText(context, 1, Gravity.RIGHT);
	}

	private TextView addText(Context context, float weight, int gravity) {
		TextView view = new TextView(context);
		view.setGravity(gravity);
		view.setTextSize(14);
		view.setTextColor(getResources().getColor(R.color.black));
		// Zero widths with weights 2, 1 and 1 give the name half the row and the amount and price
		// a quarter each.
		addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
		return view;
	}

	public void setdishName(String name) {
		nameView.setText(name);
	}

	public void setAmount(String amount) {
		// An amount of "2" shows as "x2".
		amountView.setText("x" + amount);
	}

	/** withSymbol puts the currency sign before the price. */
	public void setPrice(String price, boolean withSymbol) {
		priceView.setText(withSymbol ? "￥" + price : price);
	}

	public void setPriceColor(int color) {
		priceView.setTextColor(color);
	}

	/**
	 * Only the name and price change; the amount keeps size 14 and black.
	 */
	public void setSummaryStyle() {
		nameView.setTextColor(getResources().getColor(R.color.gray));
		priceView.setTextColor(getResources().getColor(R.color.gray));
		nameView.setTextSize(13);
		priceView.setTextSize(13);
	}

	/**
	 * Sets no text size, so a line styled for summary first keeps size 13.
	 */
	public void setTotalStyle() {
		nameView.setTextColor(getResources().getColor(R.color.black));
		nameView.setTypeface(Typeface.DEFAULT_BOLD);
		priceView.setTypeface(Typeface.DEFAULT_BOLD);
		priceView.setTextColor(getResources().getColor(R.color.orange));
	}
}
